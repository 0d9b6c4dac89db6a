/*
 * Overrides SearchServiceImpl's two calls to record the keyword argument instead of sending it.
 * The test can then read the exact query SearchPresenter builds from the text, the three
 * radio-button ids, the page and the flag.
 */
package galvebex.com.mvp.presenter;

import static org.junit.Assert.assertEquals;

import com.android.volley.Response;
import com.google.gson.Gson;

import galvebex.com.R;
import galvebex.com.apis.impl.SearchServiceImpl;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The query SearchPresenter builds from the text and the filter dialog's radio buttons. */
@RunWith(RobolectricTestRunner.class)
public class SearchPresenterTest {

    private final List<String> paths = new ArrayList<>();

    private final SearchServiceImpl service = new SearchServiceImpl() {
        @Override
        public void searchMedias(String keyword, Response.Listener onResponse, Response.ErrorListener onError) {
            paths.add(keyword);
        }

        @Override
        public void loadSearchSuggestion(String keyword, Response.Listener onResponse, Response.ErrorListener onError) {
            paths.add(keyword);
        }
    };

    @Test
    public void filtersBecomeQueryValuesAndTextIsEncoded() {
        SearchPresenter presenter = new SearchPresenter(new Gson(), service);
        // Ids outside a group's buttons, such as 0, -1, or radioButtonCaSi given as the third id,
        // leave mode and order empty and make cat music.
        presenter.searchMedias("Mưa phố", R.id.radioButtonCaSi, R.id.radioButtonThoiGian, R.id.radioButtonPlayBack, 2, true);
        presenter.searchMedias("a", R.id.radioButtonSangTac, R.id.radioButtonChatLuong, 0, 1, false);
        presenter.searchMedias("a", R.id.radioButtonLoiBaiHat, 0, R.id.radioButtonCaSi, 3, false);
        presenter.searchMedias("a", -1, -1, -1, 1, false);
        presenter.loadSearchSuggestion("a&b c");

        // The text is form-encoded as UTF-8: the space becomes +, ư becomes %C6%B0 and ố becomes
        // %E1%BB%91.
        assertEquals("?q=M%C6%B0a+ph%E1%BB%91&mode=artist&order=time&cat=playback&page=2", paths.get(0));
        assertEquals("?q=a&mode=composer&order=quality&cat=music&page=1", paths.get(1));
        assertEquals("?q=a&mode=lyric&order=&cat=music&page=3", paths.get(2));
        assertEquals("?q=a&mode=&order=&cat=music&page=1", paths.get(3));
        // Suggestions encode the text alone, with no "?q=" prefix: & becomes %26 and the space
        // becomes +.
        assertEquals("a%26b+c", paths.get(4));
    }
}
