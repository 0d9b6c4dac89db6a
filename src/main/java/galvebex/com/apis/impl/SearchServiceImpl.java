/*
 * Builds search GET requests under the "search" base path and hands them to sendRequest with
 * isFullUrl false, so each path is joined to the base with a "/". Each request is tagged with this
 * class's simple name.
 */
package galvebex.com.apis.impl;

import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import galvebex.com.apis.SearchService;

public class SearchServiceImpl extends CoreServiceImpl implements SearchService {

    private final String TAG = SearchServiceImpl.class.getSimpleName();

    public SearchServiceImpl() {
        super("search");
    }

    @Override
    public void loadSearchSuggestion(String keyword, Response.Listener onResponse, Response.ErrorListener onError) {
        // The leading slash plus the "/" that sendRequest inserts gives a double slash. For
        // example, keyword "abc" becomes BASE_API_URL + "search//suggestion?q=abc", with the
        // keyword inserted as given.
        String apiPath = "/suggestion?q=" + keyword;

        sendRequest(apiPath, false, METHOD_GET, null, onResponse, onError, TAG);
    }

    @Override
    public void searchMedias(String keyword, Response.Listener onResponse, Response.ErrorListener onError) {
        // The keyword alone is the path, so "abc" becomes BASE_API_URL + "search/abc".
        String apiPath = keyword;

        sendRequest(apiPath, false, METHOD_GET, null, onResponse, onError, TAG);
    }

    @Override
    public void getMediaInformation(String url, Response.Listener onResponse, Response.ErrorListener onError) {
        // As with suggestions, the result is BASE_API_URL + "search//media?url=" + url, with url
        // encoded here; the keywords above come encoded from the presenter.
        String apiPath;
        // If UTF-8 encoding throws, no request is sent and neither listener is called.
        try {
            apiPath = "/media?url=" + URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException ex) {
            return;
        }

        sendRequest(apiPath, false, METHOD_GET, null, onResponse, onError, TAG);
    }

}
