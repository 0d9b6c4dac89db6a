/*
 * Drives downloads end to end on a launched app. A download starts from a chart row's quality menu
 * or from GalveBex.download, its row is watched in the Download tab, and the written file is
 * compared byte for byte with what the server returns for the same URL. Records cross restarts
 * through StorageUtil, so tests seed stored records before launch, or relaunch to see what was
 * kept. The helpers share one naming rule, song plus "_" plus quality plus ".wav" under AUDIO, so
 * a record's URL and the expected bytes name the same file.
 */
package galvebex.com;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;

import devicehost.Device;

import galvebex.com.apis.model.Media;
import galvebex.com.mvp.model.MediaDownload;
import galvebex.com.utils.StorageUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;

/** J7: downloads through DownloadService, FileDownloader and the Download tab. */
public class DownloadsTest extends AppTestBase {

    /**
     * Base of every audio URL here; entry and served both append song_quality.wav to it.
     */
    private static final String AUDIO = "http://api.media-host.example/files/audio/";

    /**
     * Selects the third tab and waits for the rows. Callers then read rows with getChildAt, which
     * counts only attached children, so a row index matches the adapter position only while the
     * list sits at its top.
     */
    private RecyclerView downloadTab(int rows) {
        activity.<TabLayout>findViewById(R.id.tabLayout).getTabAt(2).select();
        return rows(activity.findViewById(R.id.recyclerViewDownload), rows);
    }

    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Expected location of a download's file: Music/ plus its file name under external storage.
     * Tests read it, or check whether it still exists.
     */
    private static File file(MediaDownload download) {
        return new File(Environment.getExternalStorageDirectory(), "Music/" + download.getFileName());
    }

    /**
     * Fetches the bytes served for one song and quality, which a finished file must equal.
     * try-with-resources closes the stream even when reading fails.
     */
    private static byte[] served(String song, String quality) throws IOException {
        try (InputStream in = new URL(AUDIO + song + "_" + quality + ".wav").openStream()) {
            return in.readAllBytes();
        }
    }

    /**
     * Builds a record as it is restored on launch. Status and soFar set what its row shows, and
     * every entry gets total 40044 and id 1, so a soFar of 10000 reads as about a quarter done.
     */
    private static MediaDownload entry(String title, String song, String quality, String status, int soFar) {
        MediaDownload download = new MediaDownload(title, "X", AUDIO + song + "_" + quality + ".wav", quality, "");
        download.setStatus(status);
        download.setSoFarBytes(soFar);
        download.setTotalBytes(40044);
        download.setId(1);
        return download;
    }

    /** Two chart downloads at once: each its own row, file and notification, kept over a restart, opened, deleted. */
    @Test
    public void chartDownloadsCompleteAreKeptOpenAndDelete() throws IOException {
        launch(Intent.ACTION_MAIN);
        // Opens the quality popup from the first chart row's download icon, which is why the chart
        // rows must be loaded first.
        tap(rows(activity.findViewById(R.id.recyclerView), 3).getChildAt(0).findViewById(R.id.iconDownload));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("128kbps", menu.getMenu().getItem(0).getTitle().toString());
        // Fires two menu items through the shadow's listener, so two qualities of one song
        // download at the same time; the titles below show the second item is 320kbps.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(1));

        // Newest is on top in both the tab and getMediaDownloads: the 320kbps download is row 0
        // and index 0, and the 128kbps one is row 1 and index 1.
        RecyclerView list = downloadTab(2);
        assertEquals("[320kbps] Paper Stars", text(list, 0, R.id.tvTitle));
        assertEquals("[128kbps] Paper Stars", text(list, 1, R.id.tvTitle));
        assertEquals(MediaDownload.PENDING, text(list, 1, R.id.tvStatus));
        MediaDownload download = GalveBex.getMediaDownloads().get(1);
        MediaDownload other = GalveBex.getMediaDownloads().get(0);
        // The status label is read only after both records report COMPLETED, within 10 seconds of
        // device time.
        assertTrue(Device.runUntil(() -> MediaDownload.COMPLETED.equals(download.getStatus())
                && MediaDownload.COMPLETED.equals(other.getStatus()), 10000));
        assertEquals(MediaDownload.COMPLETED, text(list, 1, R.id.tvStatus));
        byte[] served = served("paper-stars", "128kbps");
        assertArrayEquals(served, Files.readAllBytes(file(download).toPath()));
        assertArrayEquals(served("paper-stars", "320kbps"), Files.readAllBytes(file(other).toPath()));
        // Progress counts the whole file. The size label is bytes divided by 1048576, shown with
        // two decimals, so a 40044-byte file would show 0.04 MB (0.038 rounded).
        assertEquals(served.length, download.getSoFarBytes());
        assertEquals(String.format("%.2f MB", served.length / 1048576f), text(list, 1, R.id.tvStatusWithSize));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // Matching on the title's ending accepts either quality; the notification text carries the
        // status.
        assertTrue(Device.runUntil(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
                String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)).endsWith("kbps] Paper Stars - Nova Reyes")
                && MediaDownload.COMPLETED.equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))), 10000));

        controller.pause().stop().destroy();
        launch(Intent.ACTION_MAIN);
        list = downloadTab(2);
        assertEquals(MediaDownload.COMPLETED, text(list, 1, R.id.tvStatus));
        // Tapping a completed row starts a chooser around an ACTION_VIEW intent. The read grant is
        // on the chooser, and reading the content URI back through the resolver must give the
        // served bytes, so the URI resolves to the saved file.
        tap(list.getChildAt(1));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent open = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("content", open.getData().getScheme());
        assertTrue((chooser.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = activity.getContentResolver().openInputStream(open.getData())) {
            assertArrayEquals(served, in.readAllBytes());
        }
        assertEquals("audio/*", open.getType());

        // Delete removes the row and the stored record but leaves the file on disk.
        tap(list.getChildAt(1).findViewById(R.id.icDelete));
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(1, StorageUtil.loadMediaDownloads().size());
        assertTrue(file(download).exists());
    }

    /** Restored statuses shown; a resume keeps its row as a failing download goes on top; clear all. */
    @Test
    public void restoredStatusesResumeWhileANewOneFailsOnTopThenClearAll() throws IOException {
        // Three restored records: paused at 10000 of 40044 bytes, completed, and failed. Only the
        // completed and failed ones get a one-byte file, and mkdirs comes first because
        // Files.write does not create Music/.
        MediaDownload paused = entry("Morning Harbor", "morning-harbor", "128kbps", MediaDownload.PAUSED, 10000);
        MediaDownload done = entry("Golden Hour Drive", "golden-hour-drive", "128kbps", MediaDownload.COMPLETED, 40044);
        MediaDownload failed = entry("Blue Spring", "blue-spring", "320kbps", MediaDownload.ERROR, 0);
        StorageUtil.storeMediaDownloads(Arrays.asList(paused, done, failed));
        file(done).getParentFile().mkdirs();
        Files.write(file(done).toPath(), new byte[]{1});
        Files.write(file(failed).toPath(), new byte[]{2});
        launch(Intent.ACTION_MAIN);
        RecyclerView list = downloadTab(2);

        assertEquals(MediaDownload.PAUSED, text(list, 0, R.id.tvStatus));
        // A paused row shows soFar/total in MB: 10000/1048576 is 0.0095, shown as 0.01, and
        // 40044/1048576 is 0.038, shown as 0.04. The progress bar uses raw bytes.
        assertEquals("0.01/0.04 MB", text(list, 0, R.id.tvStatusWithSize));
        ProgressBar bar = list.getChildAt(0).findViewById(R.id.progressBar);
        assertEquals(10000, bar.getProgress());
        assertEquals(40044, bar.getMax());
        assertEquals(MediaDownload.COMPLETED, text(list, 1, R.id.tvStatus));
        assertEquals("0.04 MB", text(list, 1, R.id.tvStatusWithSize));
        // A completed row hides its start/pause control but keeps its space (INVISIBLE).
        assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.icStartPause).getVisibility());

        // Resumes the paused record without running the device, then queues a Lossless download
        // that the test expects to fail. Being newest, that download takes index 0 and pushes the
        // resumed one to index 1.
        list.getChildAt(0).findViewById(R.id.icStartPause).performClick();
        GalveBex.download(new Gson().fromJson("{\"title\":\"Paper Stars\",\"artists\":\"Nova Reyes\","
                + "\"downloadInformations\":[{\"quality\":\"Lossless\",\"url\":\"" + AUDIO
                + "paper-stars_Lossless.wav\"}]}", Media.class), "Lossless");
        List<MediaDownload> downloads = GalveBex.getMediaDownloads();
        assertTrue(Device.runUntil(() -> MediaDownload.ERROR.equals(downloads.get(0).getStatus())
                && MediaDownload.COMPLETED.equals(downloads.get(1).getStatus()), 10000));
        assertEquals("[Lossless] Paper Stars", text(list, 0, R.id.tvTitle));
        assertEquals(MediaDownload.ERROR, text(list, 0, R.id.tvStatus));
        // An errored row shows "..." as its size and hides its progress bar.
        assertEquals("...", text(list, 0, R.id.tvStatusWithSize));
        assertEquals(View.INVISIBLE, list.getChildAt(0).findViewById(R.id.progressBar).getVisibility());
        assertEquals("[128kbps] Morning Harbor", text(list, 1, R.id.tvTitle));
        assertEquals(MediaDownload.COMPLETED, text(list, 1, R.id.tvStatus));
        // The resumed download ends with the full served content at the record's own path.
        assertArrayEquals(served("morning-harbor", "128kbps"), Files.readAllBytes(file(paused).toPath()));
        assertEquals(MediaDownload.ERROR, StorageUtil.loadMediaDownloads().get(0).getStatus());
        assertEquals(MediaDownload.COMPLETED, downloads.get(2).getStatus());
        assertEquals(MediaDownload.ERROR, downloads.get(3).getStatus());

        // Clear all empties the list and storage. Of the files, only the failed record's is
        // deleted; the resumed and completed ones stay.
        tap(activity.findViewById(R.id.tvClearAll));
        assertEquals(0, list.getAdapter().getItemCount());
        assertEquals(0, StorageUtil.loadMediaDownloads().size());
        assertTrue(file(paused).exists());
        assertTrue(file(done).exists());
        assertFalse(file(failed).exists());
    }

    /** Rows out of view: a restored running row shows its controls in a recycled row; a new download finishing out of view is stored and notified. */
    @Test
    public void rowsOutOfViewKeepTheirStatus() {
        // Fourteen completed records plus one running record at position 14. That is more rows
        // than the screen holds, so the last one is bound into a recycled view.
        List<MediaDownload> saved = new ArrayList<>();
        for (int i = 0; i < 14; i++) {
            saved.add(entry("Song " + i, "song-" + i, "128kbps", MediaDownload.COMPLETED, 40044));
        }
        saved.add(entry("Last", "last", "128kbps", MediaDownload.PROGRESS, 10000));
        StorageUtil.storeMediaDownloads(saved);
        launch(Intent.ACTION_MAIN);
        RecyclerView list = downloadTab(15);
        // A plain scrollBy needs no animation frames, so settle gets no views and only runs the
        // device until position 14 has a holder.
        list.scrollBy(0, 5000);
        assertTrue(settle(() -> list.findViewHolderForAdapterPosition(14) != null));
        View last = list.findViewHolderForAdapterPosition(14).itemView;
        // After recycling, a restored PROGRESS row still shows its start/pause control and its
        // progress bar.
        assertEquals(View.VISIBLE, last.findViewById(R.id.icStartPause).getVisibility());
        assertEquals(View.VISIBLE, last.findViewById(R.id.progressBar).getVisibility());

        // The new download lands at position 0, which is now out of view. Storage reaching 16
        // records with the newest COMPLETED shows the result is saved even though its row is not
        // bound.
        GalveBex.download(new Gson().fromJson("{\"title\":\"Blue Spring\",\"artists\":\"Jiwoo Kang\","
                + "\"downloadInformations\":[{\"quality\":\"128kbps\",\"url\":\"" + AUDIO
                + "blue-spring_128kbps.wav\"}]}", Media.class), "128kbps");
        assertTrue(Device.runUntil(() -> StorageUtil.loadMediaDownloads().size() == 16
                && MediaDownload.COMPLETED.equals(StorageUtil.loadMediaDownloads().get(0).getStatus()), 10000));
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        assertTrue(Device.runUntil(() -> shadowOf(notifications).getAllNotifications().stream().anyMatch(n ->
                "[128kbps] Blue Spring - Jiwoo Kang".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))), 10000));
    }
}
