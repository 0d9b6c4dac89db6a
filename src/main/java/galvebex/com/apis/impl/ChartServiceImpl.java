/*
 * Builds chart GET requests under the "chart" base path and hands them to sendRequest, tagged with
 * this class's simple name so they can be found in the request queue.
 */
package galvebex.com.apis.impl;

import com.android.volley.Response;

import galvebex.com.apis.ChartService;

public class ChartServiceImpl extends CoreServiceImpl implements ChartService {

    private final String TAG = ChartServiceImpl.class.getSimpleName();

    public ChartServiceImpl() {
        super("chart");
    }

    @Override
    public void getChartForListView(String type, String time, Response.Listener onResponse, Response.ErrorListener onError) {
        // For example, NHAC_VIET_NAM and WEEKLY give "nhacVietNam/weekly", so the URL becomes
        // BASE_API_URL + "chart/nhacVietNam/weekly".
        String apiPath = type + "/" + time;

        sendRequest(apiPath, false, METHOD_GET, null, onResponse, onError, TAG);
    }

    @Override
    public void getChartForSlide(String type, String time, Response.Listener onResponse, Response.ErrorListener onError) {
        // The path is fixed, giving BASE_API_URL + "chart/getChartForSlide".
        String apiPath = "getChartForSlide";

        sendRequest(apiPath, false, METHOD_GET, null, onResponse, onError, TAG);
    }

}
