package galvebex.com.apis.impl;

import com.android.volley.Response;

import galvebex.com.apis.DownloadService;

public class DownloadServiceImpl extends CoreServiceImpl implements DownloadService {

    private final String TAG = DownloadServiceImpl.class.getSimpleName();

    public DownloadServiceImpl() {
        super("download");
    }

    @Override
    public void getDownloadInformation(String url, Response.Listener onResponse, Response.ErrorListener onError) {
        // The path starts with "?", giving BASE_API_URL + "download/?url=" + url, with url
        // appended as given.
        String apiPath = "?url=" + url;

        sendRequest(apiPath, false, METHOD_GET, null, onResponse, onError, TAG);
    }

}
