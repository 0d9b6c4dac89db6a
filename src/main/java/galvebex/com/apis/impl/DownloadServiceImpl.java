package galvebex.com.apis.impl;

import com.android.volley.Response;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import galvebex.com.apis.DownloadService;

public class DownloadServiceImpl extends CoreServiceImpl implements DownloadService {

    private final String TAG = DownloadServiceImpl.class.getSimpleName();

    public DownloadServiceImpl() {
        super("download");
    }

    @Override
    public void getDownloadInformation(String url, Response.Listener onResponse, Response.ErrorListener onError) {
        // The path starts with "?", giving BASE_API_URL + "download/?url=" + url, with url
        // encoded so its own query string stays inside the parameter.
        String apiPath;
        try {
            apiPath = "?url=" + URLEncoder.encode(url, "utf-8");
        } catch (UnsupportedEncodingException ex) {
            return;
        }

        sendRequest(apiPath, false, METHOD_GET, null, onResponse, onError, TAG);
    }

}
