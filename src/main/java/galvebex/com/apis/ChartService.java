/*
 * Declares chart queries and the category and period values they take; implementations turn them
 * into GET requests whose results arrive through the Volley listeners.
 */
package galvebex.com.apis;

import com.android.volley.Response;

public interface ChartService extends CoreService {

    /**
     * Period values, sent as the second path segment by getChartForListView.
     */
    String DAILY = "daily";
    String WEEKLY = "weekly";
    String MONTHLY = "monthly";
    /**
     * Category values, sent as the first path segment by getChartForListView.
     */
    String NHAC_HAN = "nhacHan";
    String NHAC_HOA = "nhacHoa";
    String NHAC_NHAT = "nhacNhat";
    String NHAC_US_UK = "nhacUsUk";
    String NHAC_VIET_NAM = "nhacVietNam";
    String BEAT_PLAYBACK = "beatPlayback";
    String VIDEO_CLIP = "videoClip";

    void getChartForListView(String type, String time,
                             Response.Listener onResponse,
                             Response.ErrorListener onError);

    void getChartForSlide(String type, String time,
                             Response.Listener onResponse,
                             Response.ErrorListener onError);

}
