/*
 * Lets the app drive the music service through static calls in the same way GalveBex drives
 * downloads. bindToService starts MusicService, binds it and stores a MusicBinder keyed by a
 * wrapped context. MusicBinder publishes the IMusicService proxy in the static mMusicService when
 * the connection arrives, and every other method reads that field. Methods that return values give
 * a fixed fallback while unbound: -1 for duration, track position, queue position and seek; null
 * for media lookups; an empty list for the queue; false for isPlaying and open; and
 * Constants.DEFAULT_QUALITY for quality. unbindFromService releases one binding and clears the
 * proxy when none remain.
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
import galvebex.com.services.MusicService;
import galvebex.com.services.ServiceToken;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Static front for IMusicService with the same rules as GalveBex: nothing happens while
 * unbound, and a RemoteException is logged and swallowed.
 */
public class GalveBexPlayer {
    private static final String TAG = GalveBexPlayer.class.getSimpleName();
    /**
     * Shared by every binding and read by every call below; null until onServiceConnected runs and
     * again after disconnect or the last unbind.
     */
    public static IMusicService mMusicService = null;
    /**
     * One MusicBinder per wrapped context, with weak keys so an entry can vanish once its wrapper
     * is otherwise unreachable.
     */
    private static final WeakHashMap<Context, MusicBinder> mConnectionMap = new WeakHashMap<>();

    public static ServiceToken bindToService(final Context context, final ServiceConnection callback) {
        // Throws ClassCastException unless the context is an Activity; a child Activity is
        // replaced by its parent.
        Activity realActivity = ((Activity) context).getParent();
        if (realActivity == null) {
            realActivity = (Activity) context;
        }
        final ContextWrapper contextWrapper = new ContextWrapper(realActivity);
        // Starting before binding keeps playback alive after every screen has unbound.
        contextWrapper.startService(new Intent(contextWrapper, MusicService.class));
        final MusicBinder binder = new MusicBinder(callback, contextWrapper.getApplicationContext());
        // A token and map entry exist only for a successful bind; on failure the method returns
        // null.
        if (contextWrapper.bindService(new Intent().setClass(contextWrapper, MusicService.class), binder, Context.BIND_AUTO_CREATE)) {
            mConnectionMap.put(contextWrapper, binder);
            return new ServiceToken(contextWrapper);
        }

        return null;
    }

    /**
     * The -1L fallback lets callers tell "no service" apart from a real duration, which cannot be
     * negative.
     */
    public static long duration() {
        try {
            if (null != mMusicService) return mMusicService.duration();
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }

        return -1L;
    }

    /**
     * Null both while unbound and when the remote call fails.
     */
    public static Media getCurrentMedia() {
        try {
            if (null != mMusicService) return mMusicService.getCurrentMedia();
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }

        return null;
    }

    /**
     * The position is forwarded unchanged; nothing here checks its range.
     */
    public static Media getMedia(final int position) {
        try {
            if (null != mMusicService) return mMusicService.getMedia(position);
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }

        return null;
    }

    public static List<Media> getMedias() {
        try {
            if (null != mMusicService) return mMusicService.getMedias();
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }

        // A fresh empty list on each fallback, so a caller that modifies it does not affect later
        // results.
        return new ArrayList<Media>();
    }

    public static int getPosition() {
        try {
            if (null != mMusicService) return mMusicService.getPosition();
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }

        // -1 means no service or a failed call, never a real queue index.
        return -1;
    }

    public static String getQuality() {
        try {
            if (null != mMusicService) return mMusicService.getQuality();
        } catch (RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }

        // Keeps quality-dependent code working before the service connects.
        return Constants.DEFAULT_QUALITY;
    }

    public static void goToPosition(final int position) {
        try {
            if (null != mMusicService) mMusicService.goToPosition(position);
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    /**
     * Has an effect only once mMusicService is set, so it belongs after the connection is
     * established, for example in the caller's onServiceConnected.
     */
    public static void initPlaybackServiceWithSettings() {
        setShowAlbumArtOnLockscreen(true);
    }

    public static boolean isPlaying() {
        try {
            // False is returned both when nothing is playing and when the service is unbound or
            // the call fails.
            if (mMusicService != null && mMusicService.isPlaying()) return true;
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }

        return false;
    }

    public static void next() {
        try {
            if (null != mMusicService) mMusicService.next();
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    /**
     * A false result cannot tell an unbound service apart from the service refusing the path.
     */
    public static boolean open(final String path) {
        try {
            if (null != mMusicService) return mMusicService.open(path);
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }

        return false;
    }

    public static void pause() {
        try {
            if (null != mMusicService) mMusicService.pause();
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    public static void play() {
        try {
            if (null != mMusicService) mMusicService.play();
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    public static void playCurrent() {
        try {
            if (null != mMusicService) mMusicService.playCurrent();
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    public static void playWithPath(String path) {
        try {
            if (null != mMusicService) mMusicService.playWithPath(path);
        } catch (RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    /**
     * -1L while unbound or on failure, the same sentinel as duration().
     */
    public static long positionInTrack() {
        try {
            if (null != mMusicService) return mMusicService.positionInTrack();
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }

        return -1L;
    }

    public static void prev() {
        try {
            if (null != mMusicService) mMusicService.prev();
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    public static void refresh() {
        try {
            if (null != mMusicService) mMusicService.refresh();
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    public static void resume() {
        try {
            if (null != mMusicService) mMusicService.resume();
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    public static long seek(final long position) {
        try {
            if (null != mMusicService) return mMusicService.seek(position);
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }

        // The int -1 widens to -1L, matching the other position fallbacks.
        return -1;
    }

    public static void setMedias(final List<Media> medias) {
        try {
            if (null != mMusicService) mMusicService.setMedias(medias);
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    public static void setPosition(final int position) {
        try {
            if (null != mMusicService) mMusicService.setPosition(position);
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    public static void setQuality(String quality) {
        try {
            if (null != mMusicService) mMusicService.setQuality(quality);
        } catch (RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    /**
     * Its only caller is initPlaybackServiceWithSettings; unlike the other methods, a
     * RemoteException here is dropped without being logged.
     */
    private static void setShowAlbumArtOnLockscreen(final boolean show) {
        try {
            if (null != mMusicService) mMusicService.setLockScreenAlbumArt(show);
        } catch (final RemoteException ignored) {
        }
    }

    public static void stop() {
        try {
            if (null != mMusicService) mMusicService.stop();
        } catch (final RemoteException e) {
            Log.e(TAG, e.getMessage(), e.getCause());
        }
    }

    /**
     * A null or already released token returns early. The shared proxy is cleared only once no
     * other context is still bound, since all bindings share it.
     */
    public static void unbindFromService(final ServiceToken token) {
        if (null == token) return;

        final ContextWrapper contextWrapper = token.getWrappedContext();
        final MusicBinder binder = mConnectionMap.remove(contextWrapper);
        if (null == binder) return;

        contextWrapper.unbindService(binder);
        if (mConnectionMap.isEmpty()) mMusicService = null;
    }

    /**
     * Connection callback for one bind call; it publishes the proxy to the static field and passes
     * each event on to the caller.
     */
    private static class MusicBinder extends Binder implements ServiceConnection {
        private final ServiceConnection mCallback;
        private final Context mContext;

        MusicBinder(final ServiceConnection callback, final Context context) {
            mCallback = callback;
            mContext = context;
        }

        @Override
        public void onServiceConnected(final ComponentName className, final IBinder service) {
            // asInterface gives the service object itself in the same process and a Proxy across
            // processes.
            mMusicService = IMusicService.Stub.asInterface(service);
            if (null != mCallback) mCallback.onServiceConnected(className, service);
        }

        @Override
        public void onServiceDisconnected(final ComponentName className) {
            // The caller is notified first, so during its callback mMusicService still refers to
            // the lost service.
            if (null != mCallback) mCallback.onServiceDisconnected(className);
            mMusicService = null;
        }
    }
}
