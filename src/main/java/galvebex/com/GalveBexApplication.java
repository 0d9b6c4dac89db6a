/*
 * Exposes the running Application through a static field that onCreate sets, so getInstance,
 * getAppContext and every getter reached through them work only after the platform has created the
 * app.
 */
package galvebex.com;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.liulishuo.filedownloader.FileDownloader;

import galvebex.com.injectors.component.ApplicationComponent;
import galvebex.com.injectors.component.DaggerApplicationComponent;
import galvebex.com.injectors.module.ApplicationModule;

/**
 * The manifest's application. It holds the application component, the one Volley queue, the
 * preferences that StorageUtil uses, and sets up FileDownloader once.
 */
public class GalveBexApplication extends Application {

    private static GalveBexApplication mInstance;
    private ApplicationComponent mApplicationComponent;
    private RequestQueue mRequestQueue;

    public static GalveBexApplication getInstance() {
        return mInstance;
    }

    public static Context getAppContext() {
        // Dereferences mInstance directly, so a call made before onCreate throws
        // NullPointerException rather than returning null.
        return mInstance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
        // ApplicationModule receives this Application, so its bindings share the app-wide context;
        // getApplicationComponent returns null until this assignment has run.
        mApplicationComponent = DaggerApplicationComponent.builder()
                .applicationModule(new ApplicationModule(this))
                .build();
        FileDownloader.setup(this);
    }

    public ApplicationComponent getApplicationComponent() {
        return mApplicationComponent;
    }

    /**
     * The queue is created on first use and shared by every service.
     */
    public <T> void addToRequestQueue(Request<T> request, String tag) {
        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // The tag lets Volley cancel every request sharing it through RequestQueue.cancelAll(tag).
        request.setTag(tag);
        mRequestQueue.add(request);
    }

    public SharedPreferences getPreferences() {
        // Each call looks up the package's default preferences file rather than keeping it in a
        // field.
        return PreferenceManager.getDefaultSharedPreferences(this);
    }

    public DataSource.Factory buildDataSourceFactory(DefaultBandwidthMeter bandwidthMeter) {
        // The app_name string becomes the HTTP User-Agent, and the bandwidth meter is told about
        // each transfer so it can estimate bandwidth.
        return new DefaultHttpDataSourceFactory(getString(R.string.app_name), bandwidthMeter);
    }
}
