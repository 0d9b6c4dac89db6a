/*
 * Checks the home chart list on a launched app. The first load fills the list, seeds the player's
 * queue and fills the slider, and the two spinners then reload the list without touching that
 * queue. A second test starts offline, with requests sent to a closed port, and checks the
 * no-connection dialog and the lost-connection toast.
 */
package galvebex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.widget.Spinner;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;

import devicehost.Device;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The h1000dp screen is tall. titles reads only attached rows, so a shorter screen could leave out
 * rows the tests expect.
 */
@Config(qualifiers = "h1000dp")
public class HomeChartsTest extends AppTestBase {

    /**
     * Titles of the attached rows in child order, which matches adapter order while the list is at
     * its top.
     */
    static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            titles.add(((TextView) list.getChildAt(i).findViewById(R.id.textItemTitle)).getText().toString());
        }
        return titles;
    }

    /**
     * Waits up to 10 seconds for exactly these titles, then asserts, so a timeout fails showing
     * the expected and actual lists.
     */
    private static void shows(RecyclerView list, String... titles) {
        Device.runUntil(() -> titles(list).equals(Arrays.asList(titles)), 10000);
        assertEquals(Arrays.asList(titles), titles(list));
    }

    /** J2: the US-UK daily chart seeds the empty queue, the spinners reload it with both keys, the slider holds each category's top song. */
    @Test
    public void chartsLoadAndSpinnersReloadWithBothKeys() {
        launch(Intent.ACTION_MAIN);
        RecyclerView list = rows(activity.findViewById(R.id.recyclerView), 3);
        shows(list, "Paper Stars", "Morning Harbor", "Golden Hour Drive");
        assertEquals("Nova Reyes", ((TextView) list.getChildAt(0).findViewById(R.id.textItemSubtitle)).getText().toString());
        assertEquals("500kbps", ((TextView) list.getChildAt(0).findViewById(R.id.textItemQuality)).getText().toString());
        // The first chart load seeds the queue with its three songs and makes the first one
        // current.
        assertEquals(3, GalveBexPlayer.getMedias().size());
        assertEquals("Paper Stars", GalveBexPlayer.getCurrentMedia().getTitle());

        SliderLayout slider = activity.findViewById(R.id.chartSlider);
        assertTrue(Device.runUntil(() -> slider.getCurrentSlider() != null, 10000));
        String[] slides = {"Mưa Trên Phố Cũ - Minh Anh", "Paper Stars - Nova Reyes", "Mưa Trên Phố Cũ (Beat) - Minh Anh",
                "River of Lanterns - Lin Xiao, Zhou Ming", "Blue Spring - Jiwoo Kang", "Sakura Train - Yuki Mori"};
        // Selects each of the six slides in turn; a slide's description is "title - artists".
        for (int i = 0; i < slides.length; i++) {
            slider.setCurrentPosition(i);
            assertEquals(slides[i], slider.getCurrentSlider().getDescription());
        }

        // Category index 4, then type index 1, reload the list. Afterwards the queue still has its
        // three songs and the same current track.
        activity.<Spinner>findViewById(R.id.spinChartCategory).setSelection(4);
        shows(list, "Blue Spring", "Seoul Nights");
        activity.<Spinner>findViewById(R.id.spinChartType).setSelection(1);
        shows(list, "Seoul Nights", "Blue Spring");
        assertEquals(3, GalveBexPlayer.getMedias().size());
        assertEquals("Paper Stars", GalveBexPlayer.getCurrentMedia().getTitle());
    }

    /** Offline at creation: the no-connection dialog; a request failing while offline: the lost-connection toast. */
    @Test
    public void offlineShowsNoConnectionDialogAndFailedRequestToast() throws Exception {
        Device.startApiHost();
        String port = System.getProperty("http.proxyPort");
        // Binding port 0 picks a free port, and closing it leaves nothing listening there, so
        // every proxied request fails. The original port is restored in finally.
        ServerSocket socket = new ServerSocket(0);
        socket.close();
        System.setProperty("http.proxyPort", String.valueOf(socket.getLocalPort()));
        try {
            // With no active network at creation, the no-connection dialog appears.
            shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                    .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
            launch(Intent.ACTION_MAIN);
            Dialog dialog = null;
            // If several shown dialogs have that title, the last one is kept.
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if ("No connection".equals(String.valueOf(shadowOf(shown).getTitle()))) {
                    dialog = shown;
                }
            }
            assertTrue(dialog.isShowing());
            assertTrue(Device.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 10000));
            assertEquals("Lost connection. Please try again.", ShadowToast.getTextOfLatestToast());
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
