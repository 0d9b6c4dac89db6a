/*
 * Declares search suggestions, media search and media-information lookups by keyword or URL, each
 * reporting its result through Volley listeners.
 */
package galvebex.com.apis;

import com.android.volley.Response;

public interface SearchService extends CoreService {

    void loadSearchSuggestion(String keyword, Response.Listener onResponse, Response.ErrorListener onError);

    void searchMedias(String keyword, Response.Listener onResponse, Response.ErrorListener onError);

    void getMediaInformation(String url, Response.Listener onResponse, Response.ErrorListener onError);

}
