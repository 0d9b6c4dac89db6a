/*
 * Checks that the AIDL interfaces of MusicService and DownloadService work when called through a
 * proxy, so every argument and result is written to and read from a Parcel. It uses the plain
 * Robolectric runner. Each service is created directly, and its binder is wrapped so that
 * asInterface cannot hand back the local stub.
 */
package galvebex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import galvebex.com.apis.model.Media;
import galvebex.com.mvp.model.MediaDownload;
import galvebex.com.services.DownloadService;
import galvebex.com.services.MusicService;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ServiceBinderTest {

    /**
     * Wraps the stub in a separate Binder that forwards each transaction; this Binder has no local
     * interface attached, so asInterface builds a proxy and every call is parcelled.
     */
    private static IBinder remote(final IBinder stub) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                return stub.transact(code, data, reply, flags);
            }
        };
    }

    /** Both service interfaces carry their calls, Media and MediaDownload lists through parcels. */
    @Test
    public void callsCrossTheBinderParcelled() throws Exception {
        MusicService music = Robolectric.buildService(MusicService.class).create().get();
        IBinder musicStub = music.onBind(new Intent());
        IMusicService player = IMusicService.Stub.asInterface(remote(musicStub));
        // Confirms that a proxy came back rather than the stub itself.
        assertNotSame(musicStub, player);

        // The list from MusicServiceRulesTest.catalogue(2) reaches the service through a parcel,
        // and its second item has album Night Atlas.
        player.setMedias(MusicServiceRulesTest.catalogue(2));
        assertEquals("Night Atlas", music.getMedias().get(1).getAlbum());
        // Position 1 is Paper Stars while index 0 is Morning Harbor; before a quality is set, the
        // current media's download URL names the 500kbps file.
        player.setPosition(1);
        assertEquals(1, player.getPosition());
        Media current = player.getCurrentMedia();
        assertEquals("Paper Stars", current.getTitle());
        assertEquals("Nova Reyes", current.getArtists());
        assertEquals("http://api.media-host.example/files/audio/paper-stars_500kbps.wav", current.getUrlDownload());
        assertEquals("Morning Harbor", player.getMedias().get(0).getTitle());
        // An out-of-range index comes back as null across the binder.
        assertNull(player.getMedia(5));
        player.setQuality("320kbps");
        assertEquals("320kbps", player.getQuality());
        // open returns false for this path, and seek returns the position it set.
        assertFalse(player.open("file:///sdcard/song.wav"));
        assertEquals(1500, player.seek(1500));
        assertEquals(1500, player.positionInTrack());
        assertFalse(player.isPlaying());

        DownloadService downloads = Robolectric.buildService(DownloadService.class).create().get();
        IDownloadService downloader = IDownloadService.Stub.asInterface(remote(downloads.onBind(new Intent())));
        // Sets every field the final comparison reads, so each one is checked after the round
        // trip.
        MediaDownload done = new MediaDownload("Paper Stars", "Nova Reyes",
                "http://api.media-host.example/files/audio/paper-stars_320kbps.wav", "320kbps", "thumb.png");
        done.setId(7);
        done.setStatus(MediaDownload.COMPLETED);
        done.setSoFarBytes(4000);
        done.setTotalBytes(8000);
        downloader.setMediaDownloads(Arrays.asList(done, new MediaDownload("Blue Spring", "B", "u", "128kbps", "")));
        // The service side receives the list in the order sent.
        assertEquals("Blue Spring", downloads.getMediaDownloads().get(1).getTitle());
        List<MediaDownload> back = downloader.getMediaDownloads();
        assertEquals(2, back.size());
        MediaDownload first = back.get(0);
        // Compares ten fields in one list, so any field lost in parcelling shows up as a mismatch.
        assertEquals(Arrays.asList(7, "Paper Stars", "Nova Reyes", done.getUrl(), "320kbps", done.getFileName(),
                MediaDownload.COMPLETED, "thumb.png", 4000, 8000), Arrays.asList(first.getId(), first.getTitle(),
                first.getArtists(), first.getUrl(), first.getQuality(), first.getFileName(), first.getStatus(),
                first.getThumbnailUrl(), first.getSoFarBytes(), first.getTotalBytes()));
    }
}
