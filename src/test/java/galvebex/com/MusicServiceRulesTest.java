/*
 * Exercises MusicService on its own, built by Robolectric without an activity. Each test starts
 * the API host, creates the service and queues the first three catalogue songs. It then calls the
 * queue, stream URL, start-command and audio-focus methods directly and checks position and
 * playing state.
 */
package galvebex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.AudioManager;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import devicehost.Device;

import galvebex.com.apis.model.Media;
import galvebex.com.services.MusicService;

import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicServiceRulesTest {

    private MusicService service;

    /**
     * Reads the songs array of stubs/server/catalogue.json, resolved against the working
     * directory, and copies the first count songs into a new modifiable ArrayList. A count above
     * the number of songs throws.
     */
    static List<Media> catalogue(int count) throws IOException {
        Media[] songs = new Gson().fromJson(JsonParser.parseReader(new FileReader("stubs/server/catalogue.json"))
                .getAsJsonObject().get("songs"), Media[].class);
        return new ArrayList<>(Arrays.asList(songs).subList(0, count));
    }

    @Before
    public void createService() throws IOException {
        Device.startApiHost();
        service = Robolectric.buildService(MusicService.class).create().get();
        service.setMedias(catalogue(3));
    }

    /**
     * Delivers a start command the way the system does, with the command in CMDNAME (null when
     * absent) and start id 1. It then runs the device for 100 ms so work the service posts gets
     * done.
     */
    private void command(String action, String command) {
        service.onStartCommand(new Intent(action).putExtra(MusicService.CMDNAME, command), 0, 1);
        Device.run(100);
    }

    /** next/prev wrap around the queue (prev on an empty queue gives -1) and the stream URL's quality fallback. */
    @Test
    public void queueWrapsAndStreamQualityFallsBack() {
        // With three songs, next from 2 wraps to 0, and prev from 0 wraps back to 2.
        service.setPosition(2);
        service.next();
        assertEquals(0, service.getPosition());
        service.prev();
        assertEquals(2, service.getPosition());

        // When the chosen quality is missing, the URL uses another one: Lossless for song 1 gives
        // 500kbps, and 500kbps for song 2 gives 128kbps. Song 2 does offer 320kbps, so that
        // quality is used as is.
        service.setQuality("Lossless");
        service.setPosition(1);
        assertEquals("http://api.media-host.example/files/audio/paper-stars_500kbps.wav", service.buildUrlPlayOnline());
        service.setQuality("320kbps");
        service.setPosition(2);
        assertEquals("http://api.media-host.example/files/audio/golden-hour-drive_320kbps.wav",
                service.buildUrlPlayOnline());
        service.setQuality("500kbps");
        assertEquals("http://api.media-host.example/files/audio/golden-hour-drive_128kbps.wav",
                service.buildUrlPlayOnline());

        // On an empty queue, prev from 0 gives -1 with no current media, and next from -1 gives 0.
        service.setMedias(new ArrayList<Media>());
        service.setPosition(0);
        service.prev();
        assertEquals(-1, service.getPosition());
        assertNull(service.getCurrentMedia());
        service.next();
        assertEquals(0, service.getPosition());
    }

    /** Start commands: the "command" extra counts only with SERVICECMD; the own actions by name; broadcasts too. */
    @Test
    public void commandsMapToPlayerCalls() {
        // goToPosition starts playback at song 0, which is why the first toggle below pauses. An
        // action outside the service's own names is ignored even when it carries a valid command
        // extra.
        service.goToPosition(0);
        command(MusicService.SERVICECMD, MusicService.CMDNEXT);
        assertEquals(1, service.getPosition());
        command("galvebex.com.previous", null);
        assertEquals(0, service.getPosition());
        command("galvebex.com.other", MusicService.CMDNEXT);
        assertEquals(0, service.getPosition());

        command(MusicService.SERVICECMD, MusicService.CMDTOGGLEPAUSE);
        assertFalse(service.isPlaying());
        command("galvebex.com.togglepause", null);
        assertTrue(service.isPlaying());
        command("galvebex.com.pause", null);
        assertFalse(service.isPlaying());
        command(MusicService.SERVICECMD, MusicService.CMDPLAY);
        assertTrue(service.isPlaying());
        command(MusicService.SERVICECMD, MusicService.CMDPAUSE);
        assertFalse(service.isPlaying());

        // Waits for a loaded stream before seeking to 2000 ms, so the test can show that stop
        // resets the track position to 0.
        command(MusicService.SERVICECMD, MusicService.CMDPLAY);
        Device.runUntil(() -> service.duration() > 0, 10000);
        service.seek(2000);
        command(MusicService.SERVICECMD, MusicService.CMDSTOP);
        assertFalse(service.isPlaying());
        assertEquals(0, service.positionInTrack());

        // The same action names also work as broadcasts the service receives.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("galvebex.com.next"));
        Device.run(100);
        assertEquals(1, service.getPosition());

        // A stop that ends the service at once leaves no artwork callback to reach the released player.
        command(MusicService.SERVICECMD, MusicService.CMDPLAY);
        service.onStartCommand(new Intent(MusicService.SERVICECMD).putExtra(MusicService.CMDNAME, MusicService.CMDSTOP), 0, 1);
        service.onDestroy();
        // The test passes if these 500 ms of device time run without an exception.
        Device.run(500);
    }

    /** Focus loss (any kind) pauses; gain resumes only what focus paused, never a track the user paused. */
    @Test
    public void focusGainResumesOnlyWhatFocusPaused() {
        // Ducking and full loss both pause playback, and each gain that follows resumes it.
        service.goToPosition(0);
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK);
        assertFalse(service.isPlaying());
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.isPlaying());
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(service.isPlaying());
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertTrue(service.isPlaying());

        // After a user pause, a transient loss followed by a gain leaves the track paused.
        service.pause();
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        service.onAudioFocusChange(AudioManager.AUDIOFOCUS_GAIN);
        assertFalse(service.isPlaying());
    }
}
