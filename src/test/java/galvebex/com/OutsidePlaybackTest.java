/*
 * Checks that playback answers to controls outside the activity: the notification's three actions,
 * media-button broadcasts, the media session callback and audio focus changes. It then checks that
 * the queue, position, duration and quality are stored, and that the notification's content intent
 * reopens the app on the playlist page. The helpers reach into MusicService and the framework
 * MediaSession by reflection. They push intents through Device so that started services and queued
 * work run before each assertion. All steps share one player, so every position check depends on
 * the steps before it.
 */
package galvebex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.session.ISessionCallback;
import android.media.session.MediaSession;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;

import devicehost.Device;

import galvebex.com.receivers.MusicBroadcastReceiver;
import galvebex.com.services.MusicService;
import galvebex.com.utils.StorageUtil;

import java.lang.reflect.Field;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J10: notification actions, media buttons, media session, audio focus, persistence, notification tap. */
public class OutsidePlaybackTest extends AppTestBase {

    /**
     * Reads MusicService's private mSession field by reflection; a renamed field makes this throw.
     */
    static MediaSessionCompat mediaSession(MusicService service) throws Exception {
        Field field = MusicService.class.getDeclaredField("mSession");
        field.setAccessible(true);
        return (MediaSessionCompat) field.get(service);
    }

    /**
     * Gets the framework MediaSession behind the compat session and reads its private mCbStub, the
     * binder callback that other apps' controllers call, so the test can invoke onNext, onPause
     * and onPlay as such a caller.
     */
    static ISessionCallback session(MusicService service) throws Exception {
        Object framework = mediaSession(service).getMediaSession();
        Field stub = MediaSession.class.getDeclaredField("mCbStub");
        stub.setAccessible(true);
        return (ISessionCallback) stub.get(framework);
    }

    /**
     * Fires a notification action, delivers any service start it caused, then lets 200 ms of
     * queued work run before the caller asserts.
     */
    static void send(PendingIntent intent) throws Exception {
        intent.send();
        Device.deliverStartedServices();
        Device.run(200);
    }

    /**
     * Broadcasts ACTION_MEDIA_BUTTON with a key-down event straight to MusicBroadcastReceiver; the
     * first run lets the receiver handle it, then the service start it triggers is delivered and
     * processed.
     */
    static void press(int keyCode) {
        Context app = RuntimeEnvironment.getApplication();
        Intent button = new Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, MusicBroadcastReceiver.class)
                .putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        app.sendBroadcast(button);
        Device.run(100);
        Device.deliverStartedServices();
        Device.run(200);
    }

    @Test
    public void playbackIsControlledFromOutsideTheApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        launch(Intent.ACTION_MAIN);
        tap(rows(activity.findViewById(R.id.recyclerView), 1).getChildAt(0));
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until exactly one notification has been posted.
        assertTrue(Device.runUntil(() -> shadowOf(manager).getAllNotifications().size() == 1, 10000));
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Paper Stars", notification.extras.getString(Notification.EXTRA_TITLE));
        // The actions are used below as 0 previous, 1 play/pause toggle and 2 next.
        assertEquals(3, notification.actions.length);

        // Next moves position 0 to 1, the same toggle sent twice pauses and then resumes, and
        // previous returns to 0.
        send(notification.actions[2].actionIntent);
        assertEquals(1, GalveBexPlayer.getPosition());
        send(notification.actions[1].actionIntent);
        assertFalse(GalveBexPlayer.isPlaying());
        send(notification.actions[1].actionIntent);
        assertTrue(GalveBexPlayer.isPlaying());
        send(notification.actions[0].actionIntent);
        assertEquals(0, GalveBexPlayer.getPosition());

        press(KeyEvent.KEYCODE_MEDIA_NEXT);
        assertEquals(1, GalveBexPlayer.getPosition());
        // HEADSETHOOK pauses while playing, and MEDIA_PLAY then resumes.
        press(KeyEvent.KEYCODE_HEADSETHOOK);
        assertFalse(GalveBexPlayer.isPlaying());
        press(KeyEvent.KEYCODE_MEDIA_PLAY);
        assertTrue(GalveBexPlayer.isPlaying());

        MusicService service = (MusicService) Device.services.get(MusicService.class);
        ISessionCallback session = session(service);
        // The callback's arguments are a caller package, pid and uid; next moves position 1 to 2.
        session.onNext("com.example.remote", 0, 1000);
        Device.run(200);
        assertEquals(2, GalveBexPlayer.getPosition());
        session.onPause("com.example.remote", 0, 1000);
        Device.run(200);
        assertFalse(GalveBexPlayer.isPlaying());
        session.onPlay("com.example.remote", 0, 1000);
        Device.run(200);
        assertTrue(GalveBexPlayer.isPlaying());
        MediaControllerCompat remote = mediaSession(service).getController();
        // The controller's playback state arrives asynchronously, so it is polled for up to 3000
        // ms for STATE_PLAYING.
        assertTrue(Device.runUntil(() -> remote.getPlaybackState() != null
                && remote.getPlaybackState().getState() == PlaybackStateCompat.STATE_PLAYING, 3000));
        assertTrue(mediaSession(service).isActive());

        // Waits until index 2 is stored and the track is loaded, so the stored values checked
        // below belong to the third track.
        assertTrue(Device.runUntil(() -> GalveBexPlayer.duration() > 0 && StorageUtil.loadMediaIndex() == 2, 10000));
        AudioManager.OnAudioFocusChangeListener focus = shadowOf((AudioManager) app.getSystemService(
                Context.AUDIO_SERVICE)).getLastAudioFocusRequest().listener;
        // A transient loss pauses playback; the position at that moment must equal the stored
        // position, even after focus returns and playback resumes.
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(GalveBexPlayer.isPlaying());
        long paused = GalveBexPlayer.positionInTrack();
        focus.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(GalveBexPlayer.isPlaying());

        assertEquals(3, StorageUtil.loadMedias().size());
        assertEquals("Golden Hour Drive", StorageUtil.loadMedias().get(2).getTitle());
        assertEquals(paused, StorageUtil.loadPositionInTrack());
        assertEquals(GalveBexPlayer.duration(), StorageUtil.loadDuration());
        GalveBexPlayer.setQuality("320kbps");
        assertEquals("320kbps", StorageUtil.loadQuality());

        // The content intent starts an activity; its action is replayed into a fresh launch after
        // the old activity is torn down, and that launch should open on page 1.
        notification.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        controller.pause().stop().destroy();
        launch(opened.getAction());
        assertEquals(1, activity.<ViewPager>findViewById(R.id.viewPager).getCurrentItem());
    }
}
