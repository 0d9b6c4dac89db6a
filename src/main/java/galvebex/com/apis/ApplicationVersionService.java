/*
 * Declares the call that fetches the latest application version through Volley callbacks.
 */
package galvebex.com.apis;

import com.android.volley.Response;

public interface ApplicationVersionService extends CoreService {

    void getLatestApplicationVersion(Response.Listener onResponse, Response.ErrorListener onError);

}
