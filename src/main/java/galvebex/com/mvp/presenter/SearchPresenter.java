/*
 * Runs search: user text is URL-encoded as UTF-8 and sent to SearchService for suggestions or a
 * paged media search. The JSON "data" array in each reply becomes strings or Media objects for the
 * attached view. Radio button ids chosen in the UI are translated into query parameters here.
 */
package galvebex.com.mvp.presenter;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import galvebex.com.GalveBexApplication;
import galvebex.com.NetworkConnection;
import galvebex.com.R;
import galvebex.com.apis.SearchService;
import galvebex.com.apis.model.Media;
import galvebex.com.mvp.contract.SearchContract;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchPresenter implements SearchContract.Presenter {
    private static final String TAG = SearchPresenter.class.getSimpleName();
    private final Gson gson;
    private final SearchService searchService;

    /**
     * Set by attachView and used by both success listeners, so it must be attached before any
     * request.
     */
    private SearchContract.View mSearchView;

    public SearchPresenter(Gson gson, SearchService searchService) {
        this.gson = gson;
        this.searchService = searchService;
    }

    /**
     * Expects an already-encoded query. An unmatched mode or order stays empty, and any category
     * but playback becomes music; e.g. query "abc", the artist button, the time button, another
     * category and page 2 give "?q=abc&mode=artist&order=time&cat=music&page=2".
     */
    private String buildSearchQuery(String query, int mode, int order, int category, int page) {
        String modeString = "";
        String orderString;
        String catString;
        switch (mode) {
            case R.id.radioButtonCaSi:
                modeString = "artist";
                break;
            case R.id.radioButtonSangTac:
                modeString = "composer";
                break;
            case R.id.radioButtonLoiBaiHat:
                modeString = "lyric";
                break;
        }
        switch (order) {
            case R.id.radioButtonThoiGian:
                orderString = "time";
                break;
            case R.id.radioButtonChatLuong:
                orderString = "quality";
                break;
            default:
                orderString = "";
                break;
        }
        switch (category) {
            case R.id.radioButtonPlayBack:
                catString = "playback";
                break;
            default:
                catString = "music";
                break;
        }
        return "?q=" + query + "&mode=" + modeString + "&order=" + orderString + "&cat=" + catString + "&page=" + page;
    }

    @Override
    public void attachView(SearchContract.View view) {
        this.mSearchView = view;
    }

    @Override
    public void loadSearchSuggestion(String rawQuery) {
        String query;
        try {
            // Encoding keeps spaces and non-ASCII text valid in the URL, e.g. "a b" becomes "a+b";
            // if UTF-8 were unsupported, the method returns without a request or view update.
            query = URLEncoder.encode(rawQuery, "utf-8");
        } catch (UnsupportedEncodingException ex) {
            return;
        }
        Response.Listener<JSONObject> onSuccessListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                try {
                    // Reads each element of "data" as a string, in order; a missing or non-array
                    // "data" throws and is only logged, leaving the view unchanged.
                    JSONArray data = jsonObject.getJSONArray("data");
                    List<String> results = new ArrayList<>();
                    for (int i = 0; i < data.length(); i++) {
                        String str = data.getString(i);
                        results.add(str);
                    }
                    mSearchView.showSearchSuggestion(results);
                } catch (Exception ex) {
                    VolleyLog.e(TAG, ex.getMessage(), ex.getCause());
                }
            }
        };

        // Errors produce a toast only when the device is offline.
        Response.ErrorListener onErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (NetworkConnection.isNotOnline(GalveBexApplication.getAppContext())) {
                    Toast.makeText(GalveBexApplication.getAppContext(), R.string.lost_connection, Toast.LENGTH_SHORT).show();
                }
            }
        };
        this.searchService.loadSearchSuggestion(query, onSuccessListener, onErrorListener);
    }

    @Override
    public void searchMedias(String rawQuery, int mode, int order, int category, int page, final boolean isAppend) {
        String query;
        try {
            query = URLEncoder.encode(rawQuery, "utf-8");
        } catch (UnsupportedEncodingException ex) {
            return;
        }
        Response.Listener<JSONObject> onSuccessListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Type listType = new TypeToken<List<Media>>() {
                }.getType();
                try {
                    // A parse failure is only logged, and the view then gets no results for this
                    // page.
                    List<Media> medias = gson.fromJson(jsonObject.get("data").toString(), listType);
                    mSearchView.showSearchMedia(medias, isAppend);
                } catch (Exception ex) {
                    VolleyLog.e(TAG, ex.getMessage(), ex.getCause());
                }
            }
        };

        Response.ErrorListener onErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (NetworkConnection.isNotOnline(GalveBexApplication.getAppContext())) {
                    Toast.makeText(GalveBexApplication.getAppContext(), R.string.lost_connection, Toast.LENGTH_SHORT).show();
                }
            }
        };

        // The encoded query goes through buildSearchQuery, and the service receives the assembled
        // parameter string.
        this.searchService.searchMedias(buildSearchQuery(query, mode, order, category, page), onSuccessListener, onErrorListener);
    }
}
