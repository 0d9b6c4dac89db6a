/*
 * Checks that playing from the home screen replaces the queue and updates the quick-controls bar
 * and the MusicService notification together. Both tests run with a 1000dp screen height.
 * assertPlayingShown first waits for the bar title, the notification title and the cover bitmap to
 * settle. It then asserts each one, comparing the cover's first pixel to an expected colour within
 * a small per-channel tolerance.
 */
package galvebex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.google.gson.Gson;

import devicehost.Device;

import galvebex.com.apis.model.Media;
import galvebex.com.services.MusicService;
import galvebex.com.utils.StorageUtil;
import galvebex.com.widget.PlayPauseView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@Config(qualifiers = "h1000dp")
public class PlayFromHomeTest extends AppTestBase {

    private View bar() {
        // The bar is the fragment hosted in quickcontrolsContainer, and its view is looked up
        // again on every call.
        return activity.getSupportFragmentManager().findFragmentById(R.id.quickcontrolsContainer).getView();
    }

    private String barText(int id) {
        return ((TextView) bar().findViewById(id)).getText().toString();
    }

    private static List<String> queue() {
        List<String> titles = new ArrayList<>();
        for (Media media : GalveBexPlayer.getMedias()) {
            titles.add(media.getTitle());
        }
        return titles;
    }

    /**
     * Looks up the notification posted under the MusicService instance's hashCode as its id; the
     * shadow returns null while none is posted.
     */
    private static Notification notification() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(Device.services.get(MusicService.class).hashCode());
    }

    private static String extra(String key) {
        // Gives null while no notification exists; a missing extra becomes the text "null" through
        // String.valueOf.
        return notification() == null ? null : String.valueOf(notification().extras.getCharSequence(key));
    }

    /** Glide's disk cache may keep the cover as a JPEG, so its colour comes back within a few steps. */
    private static boolean near(int color, int expected) {
        // Each channel must differ by less than 16: an expected channel of 100 accepts 85 to 115
        // and rejects 116.
        return Math.abs(Color.red(color) - Color.red(expected)) < 16 && Math.abs(Color.green(color) - Color.green(expected)) < 16
                && Math.abs(Color.blue(color) - Color.blue(expected)) < 16;
    }

    private void assertPlayingShown(String title, String artist, int artColor, String notificationText) {
        ImageView art = bar().findViewById(R.id.albumArt);
        // The result of this wait is not asserted; the separate asserts after it show which part
        // failed.
        Device.runUntil(() -> barText(R.id.title).equals(title) && title.equals(extra(Notification.EXTRA_TITLE))
                && art.getDrawable() instanceof BitmapDrawable
                && near(((BitmapDrawable) art.getDrawable()).getBitmap().getPixel(0, 0), artColor), 10000);
        assertTrue(GalveBexPlayer.isPlaying());
        assertEquals(title, barText(R.id.title));
        assertEquals(artist, barText(R.id.artist));
        assertTrue(bar().<PlayPauseView>findViewById(R.id.playPause).isPlay());
        assertTrue(near(((BitmapDrawable) art.getDrawable()).getBitmap().getPixel(0, 0), artColor));
        assertEquals(title, extra(Notification.EXTRA_TITLE));
        assertEquals(notificationText, extra(Notification.EXTRA_TEXT));
    }

    /** J4: a chart row tap makes the chart the queue and plays the tapped row through MusicService. */
    @Test
    public void chartRowTapPlaysTheChartFromThatRow() {
        // Stores a one-item queue first, so the test can show that the chart tap replaces the
        // queue rather than adding to it.
        StorageUtil.storeMedias(Arrays.asList(new Gson().fromJson("[{\"title\":\"Old\",\"artists\":\"A\",\"downloadInformations\":[]}]", Media[].class)));
        StorageUtil.storeMediaIndex(0);
        launch(Intent.ACTION_MAIN);
        RecyclerView list = rows(activity.findViewById(R.id.recyclerView), 3);
        assertEquals(Arrays.asList("Old"), queue());

        // Tapping the second row plays position 1 of the full three-track chart queue.
        tap(list.getChildAt(1));
        assertEquals(1, GalveBexPlayer.getPosition());
        assertEquals(Arrays.asList("Paper Stars", "Morning Harbor", "Golden Hour Drive"), queue());
        assertPlayingShown("Morning Harbor", "The Lantern Keepers", 0xFFD95757, "The Lantern Keepers - Salt and Light");
    }

    /** J4: a slide tap makes that slide alone the queue and plays it. */
    @Test
    public void slideTapPlaysJustThatSlide() {
        launch(Intent.ACTION_MAIN);
        SliderLayout slider = activity.findViewById(R.id.chartSlider);
        // Slides can appear late, so this waits for a current slide before moving to position 3.
        Device.runUntil(() -> slider.getCurrentSlider() != null, 10000);
        slider.setCurrentPosition(3);
        BaseSliderView slide = slider.getCurrentSlider();

        tap(slide.getView());
        // Only the tapped slide becomes the queue, at position 0.
        assertEquals(Arrays.asList("River of Lanterns"), queue());
        assertEquals(0, GalveBexPlayer.getPosition());
        assertPlayingShown("River of Lanterns", "Lin Xiao, Zhou Ming", 0xFF5757D9, "Lin Xiao, Zhou Ming - Lantern Festival");
    }
}
