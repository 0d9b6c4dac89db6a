/*
 * Tests search from the toolbar: opening the search page, suggestions while typing, submitted
 * queries, the filter dialog, playing and downloading a result, and going back. openSearch
 * launches the activity and keeps the page's widgets in fields that the other helpers read, so
 * each test must call it first. Results are read from the adapter's media list. expectResults also
 * checks the first drawn row, so the adapter and the visible list must agree.
 */
package galvebex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import devicehost.Device;

import galvebex.com.apis.model.Media;
import galvebex.com.ui.adapters.MediaListSearchAdapter;
import galvebex.com.ui.fragments.MainFragment;
import galvebex.com.ui.fragments.SearchFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** J6: search from the action bar. */
public class SearchTest extends AppTestBase {

    private View searchView;
    private EditText field;
    private RecyclerView suggestions;
    private RecyclerView results;

    /**
     * Fires the toolbar's search item and lets 100 ms pass for the fragment change; the field and
     * suggestion list are then found inside the search view by type, not by id.
     */
    private void openSearch() {
        launch(Intent.ACTION_MAIN);
        activity.<Toolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.actionSearch, 0);
        Device.run(100);
        View page = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer).getView();
        searchView = page.findViewById(R.id.searchView);
        field = find(searchView, EditText.class);
        suggestions = find(searchView, RecyclerView.class);
        results = page.findViewById(R.id.recyclerView);
    }

    /**
     * Depth-first search that checks a view before its children and returns the first match of the
     * given type, or null if none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * Sets the text, then fires the IME search action, as the keyboard's search key would.
     */
    private void submit(String query) {
        field.setText(query);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Opens the filter dialog from the root view, clicks each radio button in the order given,
     * then confirms with btnFilter.
     */
    private void filter(int... radioIds) {
        tap(searchView.getRootView().findViewById(R.id.imgFilter));
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : radioIds) {
            dialog.findViewById(id).performClick();
        }
        tap(dialog.findViewById(R.id.btnFilter));
    }

    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (Media media : ((MediaListSearchAdapter) results.getAdapter()).getMedias()) {
            titles.add(media.getTitle());
        }
        return titles;
    }

    private void expectResults(String... titles) {
        List<String> expected = Arrays.asList(titles);
        // Waits for the adapter's titles, then runs 300 ms more so the drawn rows catch up before
        // the checks.
        Device.runUntil(() -> titles().equals(expected) && results.getChildCount() > 0, 10000);
        Device.run(300);
        assertEquals(expected, titles());
        assertEquals(titles[0], texts(results, R.id.textItemTitle).get(0));
    }

    /** Action bar search: suggestions, picking one, the category filter, play, download, Back. */
    @Test
    public void suggestFilterPlayDownloadAndLeave() {
        openSearch();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof SearchFragment);
        tap(field);
        // Two characters bring up two suggestions, each shown as title - artist.
        field.setText("st");
        rows(suggestions, 2);
        assertEquals(Arrays.asList("Paper Stars - Nova Reyes", "Paper Stars (Karaoke) - Nova Reyes"),
                texts(suggestions, R.id.textView_item_text));

        tap(suggestions.getChildAt(0));
        expectResults("Paper Stars");
        // The playback radio button narrows the results to the karaoke version.
        filter(R.id.radioButtonPlayBack);
        expectResults("Paper Stars (Karaoke)");

        tap(results.getChildAt(0));
        assertTrue(Device.runUntil(() -> GalveBexPlayer.getCurrentMedia() != null
                && "Paper Stars (Karaoke)".equals(GalveBexPlayer.getCurrentMedia().getTitle())
                && GalveBexPlayer.isPlaying(), 10000));
        // The played result reports all three qualities.
        assertEquals(Arrays.asList("128kbps", "320kbps", "500kbps"), GalveBexPlayer.getCurrentMedia().getQualities());

        View icon = results.getChildAt(0).findViewById(R.id.iconDownload);
        tap(icon);
        assertTrue(Device.runUntil(() -> ShadowPopupMenu.getLatestPopupMenu() != null, 10000));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(3, menu.getMenu().size());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));
        assertEquals("http://api.media-host.example/files/audio/paper-stars-karaoke_320kbps.wav",
                GalveBex.getMediaDownloads().get(0).getUrl());
        // A second click on the icon opens a new popup, not the earlier one.
        icon.performClick();
        assertNotSame(menu, ShadowPopupMenu.getLatestPopupMenu());

        // Back leaves the search page and returns to MainFragment.
        activity.onBackPressed();
        Device.run(100);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof MainFragment);
    }

    /** One character cancels pending suggestions; pages load to the end; filter mode and order apply. */
    @Test
    public void shortTextCancelsSuggestionsPagesLoadToTheEndAndFiltersApply() {
        openSearch();
        tap(field);
        // Dropping to one character cancels the pending lookup, so a second later no suggestions
        // are listed.
        field.setText("pa");
        field.setText("p");
        Device.run(1000);
        assertEquals(0, suggestions.getAdapter().getItemCount());

        // expectResults waits until all pages have loaded, which gives these eight titles in this
        // order.
        submit("r");
        expectResults("Blue Spring", "Golden Hour Drive", "Hoa Sen Trắng", "Morning Harbor",
                "Mưa Trên Phố Cũ", "Paper Stars", "River of Lanterns", "Sakura Train");
        // A hyphenated query matches nothing, so the list ends up empty.
        submit("Sakura-Train");
        Device.runUntil(() -> titles().isEmpty(), 3000);
        assertEquals(new ArrayList<String>(), titles());

        submit("Nova");
        // After radioButtonCaSi and radioButtonThoiGian are clicked, the Nova query gives exactly
        // these two titles, in this order.
        filter(R.id.radioButtonCaSi, R.id.radioButtonThoiGian);
        expectResults("Paper Stars", "Golden Hour Drive");
    }
}
