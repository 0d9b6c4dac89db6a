/*
 * Drives the home screen: it requests chart lists and the latest app version through injected
 * services, turns their JSON replies into model objects with Gson, and pushes them to the attached
 * view. attachView must be called before any load, since every callback uses the stored view. The
 * list-view chart also seeds the shared player queue when that queue is empty. Each network error
 * listener shows a lost-connection toast only when the device is offline.
 */
package galvebex.com.mvp.presenter;

import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import galvebex.com.Constants;
import galvebex.com.GalveBexApplication;
import galvebex.com.GalveBexPlayer;
import galvebex.com.NetworkConnection;
import galvebex.com.R;
import galvebex.com.RxBus;
import galvebex.com.apis.ApplicationVersionService;
import galvebex.com.apis.ChartService;
import galvebex.com.apis.model.Media;
import galvebex.com.apis.model.application.ApplicationVersion;
import galvebex.com.mvp.contract.HomeContract;
import galvebex.com.utils.StorageUtil;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class HomePresenter implements HomeContract.Presenter {
    private static final String TAG = HomePresenter.class.getSimpleName();
    private final Gson gson;
    private final ChartService chartService;
    private final ApplicationVersionService applicationVersionService;

    private HomeContract.View mHomeView;


    public HomePresenter(Gson gson, ChartService chartService, ApplicationVersionService applicationVersionService) {
        this.gson = gson;
        this.chartService = chartService;
        this.applicationVersionService = applicationVersionService;
    }

    @Override
    public void attachView(HomeContract.View view) {
        this.mHomeView = view;
    }

    @Override
    public void getLatestApplicationVersion() {
        // Parses the reply into ApplicationVersion, stores it, and asks the view to prompt when
        // the action equals Constants.ACTION_NOTIFICATION or the code is above 1; for example code
        // 2 prompts with any action, while code 1 prompts only for the notification action.
        Response.Listener<JSONObject> onSuccessListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                ApplicationVersion applicationVersion = gson.fromJson(jsonObject.toString(), ApplicationVersion.class);
                // Stored before the check, so the version is kept whether or not the dialog
                // appears.
                StorageUtil.storeApplicationVersion(applicationVersion);
                if (applicationVersion.getAction().equals(Constants.ACTION_NOTIFICATION) || applicationVersion.getCode() > 1) {
                    mHomeView.showUpdateDialog(applicationVersion);
                }
            }
        };
        // Request failures show a toast only when the device is offline; other errors pass
        // silently.
        Response.ErrorListener onErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (NetworkConnection.isNotOnline(GalveBexApplication.getAppContext())) {
                    Toast.makeText(GalveBexApplication.getAppContext(), R.string.lost_connection, Toast.LENGTH_SHORT).show();
                }
            }
        };

        this.applicationVersionService.getLatestApplicationVersion(onSuccessListener, onErrorListener);
    }

    @Override
    public void loadChartForListView(String time, String region) {
        // Shown before the request is sent; both listeners hide it first thing, so it is also
        // hidden when parsing later fails.
        mHomeView.showProgressDialog();
        Response.Listener<JSONObject> onSuccessListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                mHomeView.hideProgressDialog();
                // The TypeToken subclass keeps the generic List<Media> type that Gson needs to
                // build Media elements.
                Type listType = new TypeToken<List<Media>>() {
                }.getType();
                try {
                    // Reads the "data" member; a missing key or malformed JSON throws into the
                    // catch, which only logs, so the view then gets no chart.
                    List<Media> medias = gson.fromJson(jsonObject.get("data").toString(), listType);
                    mHomeView.showChart(medias);
                    // Seeds the player only when results exist and its queue is empty, so an
                    // existing queue is never replaced; e.g. 10 results with an empty queue set
                    // the queue to those 10 at position 0 and post the first media on RxBus.
                    if (medias.size() != 0 && GalveBexPlayer.getMedias().size() == 0) {
                        GalveBexPlayer.setMedias(medias);
                        GalveBexPlayer.setPosition(0);
                        RxBus.getInstance().post(medias.get(0));
                    }
                } catch (Exception ex) {
                    VolleyLog.e(TAG, ex.getMessage(), ex.getCause());
                }
            }
        };

        Response.ErrorListener onErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                mHomeView.hideProgressDialog();
                if (NetworkConnection.isNotOnline(GalveBexApplication.getAppContext())) {
                    Toast.makeText(GalveBexApplication.getAppContext(), R.string.lost_connection, Toast.LENGTH_SHORT).show();
                }
            }
        };
        // The chart service takes the category first and the period second.
        this.chartService.getChartForListView(region, time, onSuccessListener, onErrorListener);
    }

    @Override
    public void loadChartForSlide(String time, String region) {
        // Same parsing as the list-view chart, but with no progress dialog and no change to the
        // player queue.
        Response.Listener<JSONObject> onSuccessListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Type listType = new TypeToken<List<Media>>() {
                }.getType();
                try {
                    List<Media> medias = gson.fromJson(jsonObject.get("data").toString(), listType);
                    mHomeView.showSlide(medias);
                } catch (Exception ex) {
                    VolleyLog.e(TAG, ex.getMessage(), ex.getCause());
                }

            }
        };

        Response.ErrorListener onErrorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                if (NetworkConnection.isNotOnline(GalveBexApplication.getAppContext())) {
                    Toast.makeText(GalveBexApplication.getAppContext(), R.string.lost_connection, Toast.LENGTH_SHORT).show();
                }
            }
        };
        this.chartService.getChartForSlide(region, time, onSuccessListener, onErrorListener);
    }


}
