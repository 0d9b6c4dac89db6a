/*
 * Gives the rest of the app static calls that drive the download service without handling the
 * binder directly. bindToService starts DownloadService, binds to it and records a DownloadBinder
 * per wrapped context. When the connection arrives, DownloadBinder stores the IDownloadService
 * proxy in the shared static mDownloadService, and every forwarding method reads that field. Any
 * call made before the connection arrives, or after the last unbind, does nothing or returns a
 * default. A RemoteException is logged and not rethrown. unbindFromService drops one binding and
 * clears the shared proxy once no binding remains.
 */
package galvebex.com;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import galvebex.com.apis.model.Media;
import galvebex.com.mvp.model.MediaDownload;
import galvebex.com.services.DownloadService;
import galvebex.com.services.ServiceToken;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class GalveBex {
    private static final String TAG = GalveBex.class.getSimpleName();
    /**
     * Shared by all bindings; set on connect, cleared on disconnect or when the last binding is
     * released. While it is null every forwarding call is skipped.
     */
    public static IDownloadService mDownloadService = null;
    /**
     * One binder per wrapped context; the weak keys let an entry vanish once its wrapper is no
     * longer reachable from anywhere else.
     */
    private static final WeakHashMap<Context, DownloadBinder> mConnectionMap = new WeakHashMap<>();

    /**
     * The context must be an Activity, or the cast throws ClassCastException. A hosted child
     * Activity is replaced by its parent so the binding belongs to the outer Activity.
     */
    public static ServiceToken bindToService(final Context context, final ServiceConnection callback) {
        Activity realActivity = ((Activity) context).getParent();
        if (realActivity == null) {
            realActivity = (Activity) context;
        }
        final ContextWrapper contextWrapper = new ContextWrapper(realActivity);
        // Starting the service as well as binding it keeps it running after every client has
        // unbound, so downloads are not tied to one screen.
        contextWrapper.startService(new Intent(contextWrapper, DownloadService.class));
        final DownloadBinder binder = new DownloadBinder(callback, contextWrapper.getApplicationContext());
        // The map entry and token are created only when bindService reports success;
        // BIND_AUTO_CREATE creates the service if it is not yet running.
        if (contextWrapper.bindService(new Intent().setClass(contextWrapper, DownloadService.class), binder, Context.BIND_AUTO_CREATE)) {
            mConnectionMap.put(contextWrapper, binder);
            return new ServiceToken(contextWrapper);
        }

        // A null token is accepted by unbindFromService, which then returns at once.
        return null;
    }

    public static void clear(final MediaDownload mediaDownload) {
        try {
            if (null != mDownloadService) mDownloadService.clear(mediaDownload);
        } catch (final RemoteException e) {
            // The exception is only logged, so the caller sees the call as having silently done
            // nothing.
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    public static void clearAll() {
        try {
            if (null != mDownloadService) mDownloadService.clearAll();
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    public static void download(final Media media, final String quality) {
        try {
            if (null != mDownloadService) mDownloadService.download(media, quality);
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    /**
     * Returns a new empty list when unbound or when the call throws, so callers can iterate
     * without a bound check.
     */
    public static List<MediaDownload> getMediaDownloads() {
        try {
            if (null != mDownloadService) return mDownloadService.getMediaDownloads();
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }

        return new ArrayList<>();
    }

    public static void pause(final MediaDownload mediaDownload) {
        try {
            if (null != mDownloadService) mDownloadService.pause(mediaDownload);
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    public static void resume(final MediaDownload mediaDownload, final int progress) {
        // The null check sits outside the try here, which behaves the same as the other methods.
        if (null != mDownloadService) try {
            mDownloadService.resume(mediaDownload, progress);
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    public static void setMediaDownloads(final List<MediaDownload> mediaDownloads) {
        try {
            if (null != mDownloadService) mDownloadService.setMediaDownloads(mediaDownloads);
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    public static void start(final MediaDownload mediaDownload) {
        try {
            if (null != mDownloadService) mDownloadService.start(mediaDownload);
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    /**
     * A token that was already unbound finds no binder and returns, so a second unbind is
     * harmless. The shared proxy is cleared only when no other context still holds a binding,
     * because all bindings use the same field.
     */
    public static void unbindFromService(final ServiceToken token) {
        if (null == token) return;

        final ContextWrapper contextWrapper = token.getWrappedContext();
        final DownloadBinder binder = mConnectionMap.remove(contextWrapper);
        if (null == binder) return;

        contextWrapper.unbindService(binder);
        if (mConnectionMap.isEmpty()) mDownloadService = null;
    }

    /**
     * Connection callback for one bind call; publishes the proxy to the static field and passes
     * events on to the caller's own ServiceConnection.
     */
    private static class DownloadBinder extends Binder implements ServiceConnection {
        private final ServiceConnection mCallback;
        private final Context mContext;

        DownloadBinder(final ServiceConnection callback, final Context context) {
            mCallback = callback;
            mContext = context;
        }

        @Override
        public void onServiceConnected(final ComponentName className, final IBinder service) {
            // asInterface returns the service object itself when it lives in the same process, and
            // a Proxy otherwise.
            mDownloadService = IDownloadService.Stub.asInterface(service);
            if (null != mCallback) mCallback.onServiceConnected(className, service);
        }

        @Override
        public void onServiceDisconnected(final ComponentName className) {
            // The caller's callback runs before the field is cleared, so during that callback
            // mDownloadService still holds the old proxy.
            if (null != mCallback) mCallback.onServiceDisconnected(className);
            mDownloadService = null;
        }
    }
}
