/*
 * Checks the playlist tab: it lists the queue, gives the current row a different background, jumps
 * when a row is tapped, and starts a download from a row's popup menu. Row colours are read as
 * ColorDrawable colours and compared with the app's colour resources.
 */
package galvebex.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.PopupMenu;

import devicehost.Device;

import galvebex.com.mvp.model.MediaDownload;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;

@Config(qualifiers = "h1000dp")
public class PlaylistTabTest extends AppTestBase {

    /**
     * Casts the row background to ColorDrawable, so a row with another kind of background throws
     * here.
     */
    private int background(RecyclerView list, int row) {
        return ((ColorDrawable) list.getChildAt(row).getBackground()).getColor();
    }

    /** J8: the queue with the current row highlighted, a row tap jumps there and the list follows, a row menu downloads the chosen quality. */
    @Test
    public void playlistShowsQueueJumpsAndDownloads() {
        launch(Intent.ACTION_MAIN);
        RecyclerView list = rows(activity.findViewById(R.id.recyclerViewPlaylist), 3);
        // Reuses HomeChartsTest.titles to read the row titles.
        assertEquals(Arrays.asList("Paper Stars", "Morning Harbor", "Golden Hour Drive"), HomeChartsTest.titles(list));
        int current = ContextCompat.getColor(activity, R.color.colorDividerBlack);
        int other = ContextCompat.getColor(activity, R.color.white);
        assertEquals(current, background(list, 0));
        assertEquals(other, background(list, 2));

        // Tapping the third row sets position 2; the highlight moves only when the list refreshes,
        // so it is polled before the asserts.
        tap(list.getChildAt(2));
        assertEquals(2, GalveBexPlayer.getPosition());
        assertEquals("Golden Hour Drive", GalveBexPlayer.getCurrentMedia().getTitle());
        Device.runUntil(() -> background(list, 2) == current, 10000);
        assertEquals(current, background(list, 2));
        assertEquals(other, background(list, 0));

        // Each row has its own download icon; popup index 1 is 320kbps, and choosing it downloads
        // that row's track, not the one playing.
        tap(list.getChildAt(1).findViewById(R.id.iconDownload));
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        Menu menu = popup.getMenu();
        assertEquals(3, menu.size());
        assertEquals("320kbps", menu.getItem(1).getTitle().toString());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(menu.getItem(1));
        Device.runUntil(() -> GalveBex.getMediaDownloads().size() == 1, 10000);
        MediaDownload download = GalveBex.getMediaDownloads().get(0);
        assertEquals("Morning Harbor", download.getTitle());
        assertEquals("320kbps", download.getQuality());
        assertEquals("http://api.media-host.example/files/audio/morning-harbor_320kbps.wav", download.getUrl());
    }
}
