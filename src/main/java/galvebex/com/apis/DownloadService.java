/*
 * Declares a lookup of download information for a media URL, answered through Volley listeners.
 */
package galvebex.com.apis;

import com.android.volley.Response;

public interface DownloadService extends CoreService {

    void getDownloadInformation(String url,
                              Response.Listener onResponse,
                              Response.ErrorListener onError);

}
