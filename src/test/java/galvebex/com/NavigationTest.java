/*
 * Tests the drawer, Back and the exit dialog on a launched app. start runs first in every test and
 * keeps the drawer and sliding panel in fields. settle uses those fields to advance their animated
 * scrolls, and shown reads the fragment in the container. The Back test presses Back once per step
 * and checks the state after each press, which pins down the order: drawer, then panel, then
 * search, then exit dialog.
 */
package galvebex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageButton;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import devicehost.Device;

import galvebex.com.ui.fragments.MainFragment;
import galvebex.com.ui.fragments.SearchFragment;
import galvebex.com.utils.StorageUtil;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J9: the drawer, Back and the exit-and-rate dialog. */
public class NavigationTest extends AppTestBase {

    private DrawerLayout drawer;
    private SlidingUpPanelLayout panel;

    /**
     * Waits up to 10 seconds for the stored app version and the Home item's icon, both of which
     * are set after launch.
     */
    private void start() {
        launch(Intent.ACTION_MAIN);
        drawer = activity.findViewById(R.id.drawer_layout);
        panel = activity.findViewById(R.id.sliding_layout);
        NavigationView nav = activity.findViewById(R.id.navView);
        Device.runUntil(() -> StorageUtil.loadApplicationVersion() != null
                && nav.getMenu().findItem(R.id.navHome).getIcon() != null, 10000);
    }

    private Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Passing drawer and panel lets their open, close and collapse animations advance while the
     * device runs.
     */
    private boolean settle(BooleanSupplier done) {
        return settle(done, drawer, panel);
    }

    /**
     * Clicks every ImageButton in the toolbar, and fails unless the drawer ends up open.
     */
    private void openDrawer() {
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        assertTrue(settle(() -> drawer.isDrawerOpen(GravityCompat.START)));
    }

    /**
     * Compares the latest dialog before and after Back, so an older dialog that is still showing
     * cannot pass for the new one. The 100 ms run lets the dialog show.
     */
    private Dialog exitDialog() {
        Dialog before = ShadowDialog.getLatestDialog();
        activity.onBackPressed();
        Device.run(100);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotSame(before, dialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Drawer Home reopens the main screen on Home; Back with nothing to close shows the exit dialog. */
    @Test
    public void drawerHomeAndTheExitAndRateDialog() {
        start();
        TabLayout tabs = activity.findViewById(R.id.tabLayout);
        // Leaves the main screen on tab 2, so the return to tab 0 can be seen.
        tabs.getTabAt(2).select();
        Fragment main = shown();
        openDrawer();
        NavigationView nav = activity.findViewById(R.id.navView);
        nav.getMenu().performIdentifierAction(R.id.navHome, 0);
        assertTrue(settle(() -> !drawer.isDrawerOpen(GravityCompat.START)));
        // Gives time for the fragment to be replaced after the drawer closes; Home brings a new
        // MainFragment, not the old one.
        Device.run(400);
        assertNotSame(main, shown());
        assertTrue(shown() instanceof MainFragment);
        assertEquals(0, activity.<TabLayout>findViewById(R.id.tabLayout).getSelectedTabPosition());
        assertTrue(nav.getMenu().findItem(R.id.navHome).isChecked());

        Dialog dialog = exitDialog();
        tap(dialog.findViewById(R.id.tvCancel));
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        dialog = exitDialog();
        // Rating opens the store page for the app's package and closes the dialog.
        tap(dialog.findViewById(R.id.tvRating));
        Intent store = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=galvebex.com", store.getDataString());
        assertFalse(dialog.isShowing());

        // Exit finishes the activity, unlike Cancel and Rating.
        tap(exitDialog().findViewById(R.id.tvExit));
        assertTrue(activity.isFinishing());
    }

    /** The drawer's Exit item finishes the activity. */
    @Test
    public void drawerExitFinishes() {
        start();
        openDrawer();
        activity.<NavigationView>findViewById(R.id.navView).getMenu().performIdentifierAction(R.id.navExit, 0);
        assertTrue(activity.isFinishing());
    }

    /** Back closes the drawer first, then collapses the panel, then pops search, then asks to exit. */
    @Test
    public void backClosesDrawerThenPanelThenSearchInThatOrder() {
        start();
        // Opens search through the toolbar menu, then expands the panel and opens the drawer, so
        // each Back has something to close.
        activity.<Toolbar>findViewById(R.id.toolbar).getMenu().performIdentifierAction(R.id.actionSearch, 0);
        Device.run(100);
        assertTrue(shown() instanceof SearchFragment);
        panel.setPanelState(PanelState.EXPANDED);
        drawer.openDrawer(GravityCompat.START);
        assertTrue(settle(() -> drawer.isDrawerOpen(GravityCompat.START) && panel.getPanelState() == PanelState.EXPANDED));

        // The first Back closes only the drawer; the panel stays expanded.
        activity.onBackPressed();
        assertTrue(settle(() -> !drawer.isDrawerOpen(GravityCompat.START)));
        assertEquals(PanelState.EXPANDED, panel.getPanelState());
        activity.onBackPressed();
        assertTrue(settle(() -> panel.getPanelState() == PanelState.COLLAPSED));
        assertTrue(shown() instanceof SearchFragment);
        // The third Back pops search and leaves a visible MainFragment, and the fourth Back brings
        // up the exit dialog.
        activity.onBackPressed();
        Device.run(100);
        assertTrue(shown() instanceof MainFragment);
        assertTrue(shown().isVisible());
        exitDialog();
    }
}
