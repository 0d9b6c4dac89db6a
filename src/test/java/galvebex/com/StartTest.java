/*
 * Covers app start. The first test stores a queue, an index, progress and a finished download,
 * then launches. It checks the storage permission request, the drawer, the tabs and the
 * quick-controls bar, and that the stored state is restored. The second test checks that both
 * service bindings are released when the activity is destroyed right after create. It also checks
 * that a disconnect for MusicService clears only the player's service reference.
 */
package galvebex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.DrawerLayout;
import android.widget.SeekBar;

import com.google.gson.Gson;

import galvebex.com.apis.model.Media;
import devicehost.Device;

import galvebex.com.mvp.model.MediaDownload;
import galvebex.com.services.MusicService;
import galvebex.com.ui.activities.MainActivity;
import galvebex.com.ui.fragments.QuickControlsFragment;
import galvebex.com.utils.StorageUtil;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J1: starting the app brings up its screens, binds its services and restores what was saved. */
public class StartTest extends AppTestBase {

    @Test
    public void startRestoresTheSavedSessionAndAsksForStorage() {
        // A two-item queue with index 1, so the restored current track should be Two.
        List<Media> queue = Arrays.asList(new Gson().fromJson(
                "[{\"title\":\"One\",\"artists\":\"A\"},{\"title\":\"Two\",\"artists\":\"B\"}]", Media[].class));
        StorageUtil.storeMedias(queue);
        StorageUtil.storeMediaIndex(1);
        // Stores a 200000 duration and a 90000 position; after launch the seek bar should show
        // 90000.
        StorageUtil.storeDurationAndPositionProgress(200000, 90000);
        MediaDownload download = new MediaDownload("Song", "Artist",
                "http://api.media-host.example/files/audio/x_128kbps.wav", "128kbps", "");
        download.setStatus(MediaDownload.COMPLETED);
        StorageUtil.storeMediaDownloads(Arrays.asList(download));

        launch(Intent.ACTION_MAIN);

        // The storage write permission is the first permission requested.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNotNull(activity.<DrawerLayout>findViewById(R.id.drawer_layout));
        // The drawer menu has two items, and the tabs read Home, Playlist and Download in that
        // order.
        assertEquals(2, activity.<NavigationView>findViewById(R.id.navView).getMenu().size());
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        assertEquals("Home", tabs.getTabAt(0).getText().toString());
        assertEquals("Playlist", tabs.getTabAt(1).getText().toString());
        assertEquals("Download", tabs.getTabAt(2).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.quickcontrolsContainer)
                instanceof QuickControlsFragment);

        assertEquals(2, GalveBexPlayer.getMedias().size());
        assertEquals(1, GalveBexPlayer.getPosition());
        assertEquals("Two", GalveBexPlayer.getCurrentMedia().getTitle());
        assertEquals(90000, activity.<SeekBar>findViewById(R.id.seekSongTouch).getProgress());
        assertEquals("Song", GalveBex.getMediaDownloads().get(0).getTitle());
    }

    /** The bindings end with the activity even before the services connect; one service dropping leaves the other. */
    @Test
    public void bindingsEndWithTheActivityAndOneDropLeavesTheOther() {
        Device.installServices();
        // The activity is created and destroyed at once; two unbound connections show that both
        // bindings were released.
        Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).create().destroy();
        assertEquals(2, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());

        launch(Intent.ACTION_MAIN);
        // Reporting MusicService as disconnected clears the player's service reference but leaves
        // the download service set.
        activity.onServiceDisconnected(new ComponentName(activity, MusicService.class));
        assertNull(GalveBexPlayer.mMusicService);
        assertNotNull(GalveBex.mDownloadService);
    }
}
