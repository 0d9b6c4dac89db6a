/*
 * Checks the quick-controls bar with an empty queue and how the quality dialog picks its checked
 * button. checkedQuality opens the dialog on each call and returns the index of the checked radio
 * button.
 */
package galvebex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;

import devicehost.Device;

import galvebex.com.apis.model.Media;
import galvebex.com.apis.model.download.DownloadInformation;
import galvebex.com.ui.fragments.QuickControlsFragment;
import galvebex.com.widget.PlayPauseView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class QuickControlsRulesTest extends AppTestBase {

    private int checkedQuality() {
        tap(activity.findViewById(R.id.icQuality));
        RadioGroup group = ShadowDialog.getLatestDialog().findViewById(R.id.radioGroupQuality);
        // Returns the first checked child's index; -1 means no button was checked.
        for (int i = 0; i < group.getChildCount(); i++) {
            if (((RadioButton) group.getChildAt(i)).isChecked()) {
                return i;
            }
        }
        return -1;
    }

    /** Nothing current: next, previous, play only toast; quality dialog checks the current quality, else the first. */
    @Test
    public void emptyQueueToastsAndQualityDialogChecksCurrent() {
        launch(Intent.ACTION_MAIN);
        // Waits for the three-track queue loaded at launch before clearing it, so that load does
        // not land after the clear.
        Device.runUntil(() -> GalveBexPlayer.getMedias().size() == 3, 10000);
        GalveBexPlayer.setMedias(new ArrayList<Media>());
        String choose = activity.getString(R.string.thong_bao_chon_nhac);
        PlayPauseView playPause = activity.findViewById(R.id.playPause);
        tap(activity.findViewById(R.id.next));
        tap(activity.findViewById(R.id.previous));
        tap(playPause);
        // Each of the three taps shows the same prompt toast, and none of them starts playback.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals(choose, ShadowToast.getTextOfLatestToast());
        assertFalse(GalveBexPlayer.isPlaying());
        assertFalse(playPause.isPlay());

        QuickControlsFragment bar = (QuickControlsFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.quickcontrolsContainer);
        List<DownloadInformation> qualities = Arrays.asList(new Gson().fromJson(
                "[{\"quality\":\"128kbps\"},{\"quality\":\"320kbps\"},{\"quality\":\"500kbps\"}]",
                DownloadInformation[].class));
        // 320kbps sits at index 1 of the list, so button 1 is checked; an unknown quality falls
        // back to button 0.
        bar.loadSelectQuality(qualities, "320kbps");
        assertEquals(1, checkedQuality());
        bar.loadSelectQuality(qualities, "Lossless");
        assertEquals(0, checkedQuality());
    }
}
