/*
 * Drives the now-playing bar through one long test: a chart row starts playback, then play/pause,
 * next, previous, seeking, the quality dialog, the lyrics dialog, the download popup and the
 * sliding panel are used in turn. Each step starts from the player state the step before left
 * behind, so the steps cannot be reordered freely. Player state is read through GalveBexPlayer,
 * and what the bar shows is read through the launched activity's views.
 */
package galvebex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import devicehost.Device;

import galvebex.com.mvp.model.MediaDownload;
import galvebex.com.utils.StorageUtil;
import galvebex.com.widget.PlayPauseView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

/** J5: the now-playing bar's controls, dialogs, download menu and sliding panel. */
public class NowPlayingControlsTest extends AppTestBase {

    /**
     * Reads the title the bar is currently showing; each track change is checked with it.
     */
    private String barTitle() {
        return activity.<TextView>findViewById(R.id.title).getText().toString();
    }

    /**
     * The panel animates rather than switching at once, so after setting the state this waits
     * through the base class's settle until the panel reports that state.
     */
    private void slide(SlidingUpPanelLayout panel, SlidingUpPanelLayout.PanelState state) {
        panel.setPanelState(state);
        settle(() -> panel.getPanelState() == state, panel);
    }

    @Test
    public void barControlsDriveThePlayer() {
        launch(Intent.ACTION_MAIN);
        // Tapping the first row of the home chart starts playback; rows is given the row count the
        // tap needs.
        tap(rows(activity.findViewById(R.id.recyclerView), 1).getChildAt(0));
        PlayPauseView playPause = activity.findViewById(R.id.playPause);
        // Waits up to 10000 ms for a known duration and the play icon, so the later taps act on a
        // loaded, playing track.
        assertTrue(Device.runUntil(() -> GalveBexPlayer.duration() > 0 && playPause.isPlay(), 10000));
        assertEquals("Paper Stars", barTitle());

        tap(playPause);
        assertFalse(GalveBexPlayer.isPlaying());
        assertFalse(playPause.isPlay());

        // Next moves from position 0 to 1 and resumes playback, even though the track was paused
        // just before.
        tap(activity.findViewById(R.id.next));
        assertEquals(1, GalveBexPlayer.getPosition());
        assertTrue(GalveBexPlayer.isPlaying());
        assertEquals("Morning Harbor", barTitle());

        tap(activity.findViewById(R.id.previous));
        assertEquals(0, GalveBexPlayer.getPosition());
        assertEquals("Paper Stars", barTitle());
        // Waits for the first track's duration of 40000 ms, which the seek bar's maximum must
        // match below.
        assertTrue(Device.runUntil(() -> GalveBexPlayer.duration() == 40000, 10000));
        tap(playPause);

        SeekBar seekBar = activity.findViewById(R.id.seekSongTouch);
        assertEquals(40000, seekBar.getMax());
        // Setting progress alone does not seek; onStopTrackingTouch is called by hand, as when a
        // finger lifts, and the player should then be at 3000.
        seekBar.setProgress(3000);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        assertEquals(3000, GalveBexPlayer.positionInTrack());

        tap(activity.findViewById(R.id.icQuality));
        Dialog quality = ShadowDialog.getLatestDialog();
        RadioGroup choices = quality.findViewById(R.id.radioGroupQuality);
        // The third radio child is 500kbps; tapping it closes the dialog, stores the quality and
        // reloads the track, whose duration becomes 60000 at that quality.
        assertEquals("500kbps", ((TextView) choices.getChildAt(2)).getText().toString());
        tap(choices.getChildAt(2));
        assertFalse(quality.isShowing());
        assertEquals("500kbps", StorageUtil.loadQuality());
        assertTrue(Device.runUntil(() -> GalveBexPlayer.duration() == 60000, 10000));
        assertTrue(GalveBexPlayer.isPlaying());

        tap(activity.findViewById(R.id.iconLyrics));
        assertEquals("I cut the sky from paper\nand pinned it to your wall\npaper stars still shine at all",
                ShadowDialog.getLatestDialog().<TextView>findViewById(R.id.txtLyrics).getText().toString());

        // The popup lists three qualities, and index 1 is 320kbps; choosing it adds a download for
        // the current track whose URL carries that quality.
        tap(activity.findViewById(R.id.iconDownloadDetail));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertEquals(3, menu.size());
        assertEquals("320kbps", menu.getItem(1).getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(1));
        MediaDownload download = GalveBex.getMediaDownloads().get(0);
        assertEquals("Paper Stars", download.getTitle());
        assertEquals("http://api.media-host.example/files/audio/paper-stars_320kbps.wav", download.getUrl());

        SlidingUpPanelLayout panel = activity.findViewById(R.id.sliding_layout);
        View upIndicator = activity.findViewById(R.id.upIndicator);
        // The up indicator turns to 180 degrees when the panel is expanded and back to 0 when it
        // is collapsed.
        slide(panel, SlidingUpPanelLayout.PanelState.EXPANDED);
        assertEquals(180f, upIndicator.getRotation(), 0f);
        slide(panel, SlidingUpPanelLayout.PanelState.COLLAPSED);
        assertEquals(0f, upIndicator.getRotation(), 0f);
    }
}
