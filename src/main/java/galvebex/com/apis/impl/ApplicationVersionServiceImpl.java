/*
 * Requests the latest application version as a GET to the "applicationVersion" base path plus
 * "/getLatestApplicationVersion", tagged with this class's simple name.
 */
package galvebex.com.apis.impl;

import com.android.volley.Response;

import galvebex.com.apis.ApplicationVersionService;

public class ApplicationVersionServiceImpl extends CoreServiceImpl implements ApplicationVersionService {

    private final String TAG = ApplicationVersionServiceImpl.class.getSimpleName();

    public ApplicationVersionServiceImpl() {
        // getBaseUrl appends this path to BASE_API_URL.
        super("applicationVersion");
    }

    @Override
    public void getLatestApplicationVersion(Response.Listener onResponse, Response.ErrorListener onError) {
        String apiPath = "getLatestApplicationVersion";

        sendRequest(apiPath, false, METHOD_GET, null, onResponse, onError, TAG);
    }

}
