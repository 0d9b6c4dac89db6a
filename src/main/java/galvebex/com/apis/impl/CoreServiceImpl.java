package galvebex.com.apis.impl;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import galvebex.com.GalveBexApplication;
import galvebex.com.apis.CoreService;

import java.util.Map;

import org.json.JSONObject;

/**
 * Shared Volley implementation: it builds the URL, maps the method name, converts the body to JSON
 * and enqueues the request.
 */
public class CoreServiceImpl implements CoreService{

    // base API path of a service, for example "chart" for the chart API;
    // getBaseUrl() appends it to BASE_API_URL and further
    // paths can be concatenated to the end of that string.
    private final String baseApiPath;

    private final Gson gson = new Gson();

    CoreServiceImpl(String baseApiPath) {
        this.baseApiPath = baseApiPath;
    }

    @Override
    public String getBaseUrl() {
        return BASE_API_URL + baseApiPath;
    }

    @Override
    public void create(Object body, Response.Listener onResponse, Response.ErrorListener onError, String tag) {
        // getBaseUrl() is already a complete URL, so isFullUrl is true.
        sendRequest(getBaseUrl(), true, METHOD_POST, body, onResponse, onError, tag);
    }

    @Override
    public void getById(String id, Response.Listener onResponse, Response.ErrorListener onError, String tag) {
        // For example, id "42" on the chart service gives BASE_API_URL + "chart/42".
        String url = getBaseUrl() + "/" + id;

        sendRequest(url, true, METHOD_GET, null, onResponse, onError, tag);
    }

    @Override
    public void update(String id, Object body, Response.Listener onResponse, Response.ErrorListener onError, String tag) {
        String url = getBaseUrl() + "/" + id;

        // Updates are sent as PATCH, not PUT.
        sendRequest(url, true, METHOD_PATCH, body, onResponse, onError, tag);
    }

    @Override
    public void delete(String id, Response.Listener onResponse, Response.ErrorListener onError, String tag) {
        String url = getBaseUrl() + "/" + id;

        sendRequest(url, true, METHOD_DELETE, null, onResponse, onError, tag);
    }

    @Override
    public void getList(Response.Listener onResponse, Response.ErrorListener onError, String tag) {
        sendRequest(getBaseUrl(), true, METHOD_GET, null, onResponse, onError, tag);
    }

    /**
     * @param isFullUrl: means the apiPath url already includes baseUrl or NOT ?
     *                   if it is FALSE, then we have to prepend baseUrl to apiPath
     *                   if it is TRUE, the apiPath = apiPath
     * */
    @Override
    public void sendRequest(String apiPath, boolean isFullUrl, String method,
                            Object body, Response.Listener onResponse,
                            Response.ErrorListener onError, String tag) {
        // The default value of request method in Volley library is GET !!!
        // It is equals to com.android.volley.Request.Method.GET
        int request = 0;
        // Relative paths get a "/" separator, e.g. "chart" + "/" + "daily/weekly".
        String url = isFullUrl ? apiPath : (getBaseUrl() + "/" + apiPath);

        switch (method) {
            case METHOD_POST:
                request = Request.Method.POST;
                break;
            case METHOD_PUT:
                request = Request.Method.PUT;
                break;
            case METHOD_PATCH:
                request = Request.Method.PATCH;
                break;
            case METHOD_DELETE:
                request = Request.Method.DELETE;
                break;
            case METHOD_GET:
                request = Request.Method.GET;
                break;
            default:
                // Unknown method name: nothing is sent and neither listener is called.
                return;
        }

        // Gson turns any object into a Map that JSONObject can take. The body must serialize to a
        // JSON object, not an array or primitive, or Gson throws here. Null fields are left out by
        // Gson's defaults.
        JSONObject requestBody = (body == null) ? null : new JSONObject(
                gson.<Map<String, Object>>fromJson(
                        gson.toJson(body),
                        new TypeToken<Map<String, Object>>(){}.getType()
                )
        );

        // JsonObjectRequest expects a JSON object back; any other response reaches onError as a
        // parse error.
        JsonObjectRequest jsonRequest = new JsonObjectRequest(
                        request,
                        url,
                        requestBody,
                        onResponse,
                        onError);

        // 5 s timeout with one retry. Multiplier 1.0 doubles the timeout, so the retry waits 10 s,
        // about 15 s in all before onError.
        jsonRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1.0f));

        // add the request object to the queue to be executed
        GalveBexApplication.getInstance().addToRequestQueue(jsonRequest, tag);
    }

}
