package galvebex.com;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import devicehost.Device;

import galvebex.com.ui.activities.MainActivity;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Brings the app up on the device stand-in as a user starts it, and offers the few steps the job
 * tests share.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    protected MainActivity launch(String action) {
        controller = Device.launch(action);
        activity = controller.get();
        Device.runUntil(() -> GalveBexPlayer.mMusicService != null && GalveBex.mDownloadService != null, 5000);
        return activity;
    }

    @After
    public void closeApp() {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        Device.run(50);
        Device.shutdown();
    }

    /** Waits until the list shows at least count rows, then lays them out. */
    protected static RecyclerView rows(RecyclerView list, int count) {
        Device.runUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count
                && list.getChildCount() > 0, 10000);
        return list;
    }

    /** Runs the device until done holds, driving the views' animated scrolls, which need frames Robolectric does not draw. */
    protected static boolean settle(java.util.function.BooleanSupplier done, View... scrolling) {
        return Device.runUntil(() -> {
            for (View view : scrolling) {
                view.computeScroll();
            }
            return done.getAsBoolean();
        }, 5000);
    }

    /** Taps a view and lets the device run the taps' delayed work. */
    protected static void tap(View view) {
        view.performClick();
        Device.run(200);
    }
}
