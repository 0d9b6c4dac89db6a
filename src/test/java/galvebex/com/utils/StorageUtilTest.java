/*
 * Relies on each Robolectric test starting with an empty store. The first test reads every value
 * back unset, and the second stores one value of each kind and reads each back through its load
 * method.
 */
package galvebex.com.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;

import galvebex.com.apis.model.Media;
import galvebex.com.apis.model.application.ApplicationVersion;
import galvebex.com.mvp.model.MediaDownload;

import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** What StorageUtil gives back before anything is stored, and what it gives back after. */
@RunWith(RobolectricTestRunner.class)
public class StorageUtilTest {

    @Test
    public void defaultsBeforeAnythingIsStored() {
        assertTrue(StorageUtil.loadMedias().isEmpty());
        assertTrue(StorageUtil.loadMediaDownloads().isEmpty());
        // -1 means no index, duration or position is stored, and the quality defaults to
        // "128kbps"; the last-showing date and the version come back null.
        assertEquals(-1, StorageUtil.loadMediaIndex());
        assertEquals(-1, StorageUtil.loadDuration());
        assertEquals(-1, StorageUtil.loadPositionInTrack());
        assertEquals("128kbps", StorageUtil.loadQuality());
        assertNull(StorageUtil.loadLastShowUpdateDialog());
        assertNull(StorageUtil.loadApplicationVersion());
    }

    @Test
    public void storedValuesRoundTrip() {
        Gson gson = new Gson();
        // The nested downloadInformations list is parsed here and its URL checked after reloading,
        // which shows that nested lists survive storage.
        List<Media> medias = Arrays.asList(gson.fromJson("[{\"title\":\"T\",\"artists\":\"A\",\"downloadInformations\":"
                + "[{\"quality\":\"320kbps\",\"url\":\"http://h/t_320kbps.wav\"}]}]", Media[].class));
        StorageUtil.storeMedias(medias);
        // Status and bytes are changed from what the constructor gives, so reading PAUSED and 10
        // back shows that those fields survive storage.
        MediaDownload download = new MediaDownload("T", "A", "http://h/t_320kbps.wav", "320kbps", "http://h/t.png");
        download.setStatus(MediaDownload.PAUSED);
        download.setSoFarBytes(10);
        StorageUtil.storeMediaDownloads(Arrays.asList(download));
        StorageUtil.storeMediaIndex(3);
        StorageUtil.storeQuality("Lossless");
        // One call stores both values, and loadDuration and loadPositionInTrack read 5000 and 1200
        // back separately.
        StorageUtil.storeDurationAndPositionProgress(5000, 1200);
        // The date is checked by its millisecond value, 123456 from the epoch.
        StorageUtil.storeLastShowUpdateDialog(new Date(123456));
        // Only code, action and interval are given; the interval, 30, is the value read back.
        StorageUtil.storeApplicationVersion(gson.fromJson("{\"code\":3,\"action\":\"update\",\"interval\":30}", ApplicationVersion.class));

        assertEquals("http://h/t_320kbps.wav", StorageUtil.loadMedias().get(0).getDownloadInformations().get(0).getUrl());
        MediaDownload loaded = StorageUtil.loadMediaDownloads().get(0);
        assertEquals(MediaDownload.PAUSED, loaded.getStatus());
        assertEquals(10, loaded.getSoFarBytes());
        assertEquals(download.getFileName(), loaded.getFileName());
        assertEquals(3, StorageUtil.loadMediaIndex());
        assertEquals("Lossless", StorageUtil.loadQuality());
        assertEquals(5000, StorageUtil.loadDuration());
        assertEquals(1200, StorageUtil.loadPositionInTrack());
        assertEquals(123456, StorageUtil.loadLastShowUpdateDialog().getTime());
        assertEquals(30, StorageUtil.loadApplicationVersion().getInterval());
    }
}
