package galvebex.com.apis;

import com.android.volley.Response;

/**
 * Base contract for REST services. Each implementation targets BASE_API_URL plus its own service
 * path.
 */
public interface CoreService {

    // api URL EndPoint
    // The base URL of api, then you can concat to that string with
    // other detail endpoint
    String BASE_API_URL = "http://api.media-host.example/api/";

    // CRUD standard of all CoreService implementation class
    // To implement all operations of restful API
    // tag is the tag you want to set for this request
    void create(Object body, Response.Listener onResponse, Response.ErrorListener onError, String tag);
    void getById(String id, Response.Listener onResponse, Response.ErrorListener onError, String tag);
    void update(String id, Object body, Response.Listener onResponse, Response.ErrorListener onError, String tag);
    void delete(String id, Response.Listener onResponse, Response.ErrorListener onError, String tag);
    void getList(Response.Listener onResponse, Response.ErrorListener onError, String tag);

    // send a api request to server side
    // apiPath is the searching path will be appended to the end of baseApiUrl
    void sendRequest(String apiPath, boolean isFullUrl, String method, Object body,
            Response.Listener onResponse, Response.ErrorListener onError, String tag);

    // Constants for all of the HTTP operations
    String METHOD_GET = "GET";
    /**
     * These are the only method names sendRequest accepts; any other string sends nothing.
     */
    String METHOD_POST = "POST";
    String METHOD_PUT = "PUT";
    String METHOD_PATCH = "PATCH";
    String METHOD_DELETE = "DELETE";

    /**
     * Returns BASE_API_URL followed by the service path, with no trailing slash.
     */
    String getBaseUrl();

}
