/*
 * Base activity that binds a music service and a download service when it is created and unbinds
 * both in onDestroy. Both bindings use this activity as their ServiceConnection, so each
 * connection arrives in onServiceConnected. There it is sorted by the binder's interface
 * descriptor and stored in a static field on GalveBexPlayer or GalveBex. When the music service
 * connects, the quick controls and the playback settings are set up. When the download service
 * connects, saved downloads are loaded and the download list is refreshed. Subclasses must call
 * super.onCreate to get the bindings.
 */
package galvebex.com.ui.activities;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Menu;
import android.view.View;

import com.afollestad.appthemeengine.ATEActivity;
import com.liulishuo.filedownloader.FileDownloader;

import galvebex.com.GalveBex;
import galvebex.com.GalveBexPlayer;
import galvebex.com.IDownloadService;
import galvebex.com.IMusicService;
import galvebex.com.R;
import galvebex.com.services.MusicService;
import galvebex.com.services.ServiceToken;
import galvebex.com.ui.fragments.DownloadFragment;
import galvebex.com.ui.fragments.QuickControlsFragment;
import galvebex.com.utils.ATEUtil;
import galvebex.com.utils.StorageUtil;

/**
 * @class Of Base Activity Download and GalveBexPlayer
 */
@SuppressLint("Registered")
public class BaseActivity extends ATEActivity implements ServiceConnection {

    private final static String TAG = BaseActivity.class.getSimpleName();
    /**
     * Tokens returned by the bind calls, kept only so onDestroy can pass them back to the unbind
     * calls; they are set to null once unbound.
     */
    private ServiceToken mDownloadToken;
    private ServiceToken mMusicToken;
    /**
     * Guards onDestroy so the unbind calls run at most once for each onCreate.
     */
    private boolean mServiceBound;

    /**
     * Runs only after the download service has connected, from onServiceConnected. The adapter
     * refresh comes after the loaded downloads are stored.
     */
    private void initializeDownloader() {
        try {
            GalveBex.setMediaDownloads(StorageUtil.loadMediaDownloads());
            DownloadFragment.updateMediaDownloadAdapter();
        } catch (Exception e) {

        }
    }

    /**
     * Runs only after the music service has connected. Quick controls are set up before the
     * playback service is given its settings.
     */
    private void initializeMediaPlayer() {
        QuickControlsFragment.initializeQuickControls();
        GalveBexPlayer.initPlaybackServiceWithSettings();
    }

    /**
     * Places a new QuickControlsFragment in quickcontrolsContainer; MainActivity.loadEverything
     * starts it. The returned string is not used, because onPostExecute is empty.
     */
    class QuickControls extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            QuickControlsFragment quickControlsFragment = new QuickControlsFragment();
            // commitAllowingStateLoss lets the commit go ahead even after the activity's state has
            // been saved.
            getSupportFragmentManager().beginTransaction().replace(R.id.quickcontrolsContainer, quickControlsFragment).commitAllowingStateLoss();
            return "Executed";
        }

        @Override
        protected void onPostExecute(String s) {

        }
    }

    @Nullable
    @Override
    public String getATEKey() {
        // The theme engine reads its key from ATEUtil for this activity.
        return ATEUtil.getATEKey(this);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both calls pass this activity as the connection, so both services report back through
        // the same onServiceConnected.
        mMusicToken = GalveBexPlayer.bindToService(this, this);
        mDownloadToken = GalveBex.bindToService(this, this);
        // The bindings hold from here until onDestroy, whether or not a service has connected.
        mServiceBound = true;
        // On Lollipop and later, content is laid out behind the status bar, and the status bar is
        // made transparent so that content shows through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mServiceBound) {
            if (mMusicToken != null) {
                GalveBexPlayer.unbindFromService(mMusicToken);
                mMusicToken = null;
            }
            if (mDownloadToken != null) {
                GalveBex.unbindFromService(mDownloadToken);
                mDownloadToken = null;
            }
            mServiceBound = false;
        }
        // Asks FileDownloader to release its own service connection, which happens only if it has
        // no downloads running.
        FileDownloader.getImpl().unBindServiceIfIdle();
    }

    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        try {
            // The descriptor tells the two shared callbacks apart. getInterfaceDescriptor can
            // throw RemoteException, which is logged below and leaves both fields unchanged.
            if (iBinder.getInterfaceDescriptor().equals(IMusicService.class.getName())) {
                GalveBexPlayer.mMusicService = IMusicService.Stub.asInterface(iBinder);
                initializeMediaPlayer();
            } else if (iBinder.getInterfaceDescriptor().equals(IDownloadService.class.getName())) {
                GalveBex.mDownloadService = IDownloadService.Stub.asInterface(iBinder);
                initializeDownloader();
            }
        } catch (RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {
        // Only the service that dropped loses its reference. The binding stays, so the system
        // connects it again when the service restarts.
        if (componentName.getClassName().equals(MusicService.class.getName())) {
            GalveBexPlayer.mMusicService = null;
        } else {
            // Any component other than the music service is treated as the download service here.
            GalveBex.mDownloadService = null;
        }
    }
}
