/*
 * Checks the update notice end to end. The app is launched until a dialog holding btnAction
 * appears, and then HomePresenter and DialogHelper are driven directly with version JSON built
 * here. The tests share state through StorageUtil, which holds the stored version and the time of
 * the last showing. They also share Robolectric's list of shown dialogs, where the last btnAction
 * dialog counts as the current notice. Later checks move the last showing 59 or 61 minutes back,
 * to land on either side of the 60-minute interval in the JSON.
 */
package galvebex.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.android.volley.Response;
import com.google.gson.Gson;

import devicehost.Device;

import galvebex.com.apis.impl.ApplicationVersionServiceImpl;
import galvebex.com.apis.model.application.ApplicationVersion;
import galvebex.com.helpers.DialogHelper;
import galvebex.com.mvp.presenter.HomePresenter;
import galvebex.com.ui.fragments.HomeFragment;
import galvebex.com.utils.StorageUtil;

import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class UpdateNoticeTest extends AppTestBase {

    /**
     * One minute in milliseconds, used to shift the stored time of the last showing.
     */
    private static final long MINUTE = 60000;

    /**
     * Scans every dialog shown so far and keeps the last one with a btnAction view, so a newer
     * update dialog replaces an older one in the result; null before any has been shown.
     */
    private static Dialog updateDialog() {
        Dialog found = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.btnAction) != null) {
                found = dialog;
            }
        }
        return found;
    }

    /**
     * A missing view gives a NullPointerException at getText, and a view that is not a TextView
     * gives a ClassCastException.
     */
    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The title is "T" plus code plus action, so version(1, "notification") has the title
     * "T1notification" and a 60-minute interval; the action goes in unescaped.
     */
    private static String version(int code, String action) {
        return "{\"code\":" + code + ",\"action\":\"" + action + "\",\"title\":\"T" + code + action
                + "\",\"appId\":\"galvebex.com\",\"interval\":60}";
    }

    /**
     * The assertion fails the test if no served notice appears within 10 seconds of device time.
     */
    private Dialog launchAndWaitForServedNotice() {
        launch(Intent.ACTION_MAIN);
        assertTrue(Device.runUntil(() -> updateDialog() != null, 10000));
        return updateDialog();
    }

    /**
     * The version service is overridden to answer at once with the given JSON instead of using the
     * network, and bad JSON fails the test as an AssertionError. The closing 100 ms run lets
     * posted main-looper work, such as showing a dialog, happen before the caller checks.
     */
    private static void answer(HomeFragment home, final String json) {
        HomePresenter presenter = new HomePresenter(new Gson(), null, new ApplicationVersionServiceImpl() {
            @Override
            public void getLatestApplicationVersion(Response.Listener onResponse, Response.ErrorListener onError) {
                try {
                    onResponse.onResponse(new JSONObject(json));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            }
        });
        presenter.attachView(home);
        presenter.getLatestApplicationVersion();
        Device.run(100);
    }

    /** J3: the served version (code 2, "update") is stored and shown; its button opens the store page and closes. */
    @Test
    public void servedUpdateIsStoredShownAndOpensTheStore() {
        Dialog dialog = launchAndWaitForServedNotice();
        assertEquals(2, StorageUtil.loadApplicationVersion().getCode());
        assertEquals("New version available", shadowOf(dialog).getTitle().toString());
        assertEquals("Version 2 brings faster charts and lossless downloads.", text(dialog, R.id.tvUpdateDescription));
        assertEquals("Update", text(dialog, R.id.btnAction));

        tap(dialog.findViewById(R.id.btnAction));
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=galvebex.com", store.getDataString());
        assertFalse(dialog.isShowing());
    }

    /** HomePresenter: code 1 with another action is stored but not shown; "notification" with code 1 is shown. */
    @Test
    public void presenterShowsForNotificationOrCodeAboveOneOnly() {
        Dialog served = launchAndWaitForServedNotice();
        HomeFragment home = null;
        // Searches the children of each top-level fragment; the last HomeFragment found wins, and
        // home stays null if there is none.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : fragment.getChildFragmentManager().getFragments()) {
                if (child instanceof HomeFragment) {
                    home = (HomeFragment) child;
                }
            }
        }
        // Puts the last showing 61 minutes back, past the 60-minute interval, so only the
        // presenter's code and action rule decides whether a dialog appears.
        StorageUtil.storeLastShowUpdateDialog(new Date(System.currentTimeMillis() - 61 * MINUTE));

        answer(home, version(1, "none"));
        assertEquals("none", StorageUtil.loadApplicationVersion().getAction());
        // Code 1 with action "none" is stored, yet the served dialog is still the latest one, so
        // nothing new was shown.
        assertSame(served, updateDialog());

        answer(home, version(1, "notification"));
        assertEquals("notification", StorageUtil.loadApplicationVersion().getAction());
        assertEquals("T1notification", shadowOf(updateDialog()).getTitle().toString());
    }

    /** DialogHelper: at most once per interval (minutes since the last showing); a non-"update" button says OK and only closes. */
    @Test
    public void dialogShowsOncePerIntervalAndOkOnlyCloses() {
        Dialog served = launchAndWaitForServedNotice();
        ApplicationVersion notice = new Gson().fromJson(version(1, "notification"), ApplicationVersion.class);

        // Neither call shows a dialog. The first comes right after the served notice, and the
        // second finds the last showing only 59 minutes back, inside the 60-minute interval.
        DialogHelper.showUpdateDialog(activity, notice);
        StorageUtil.storeLastShowUpdateDialog(new Date(System.currentTimeMillis() - 59 * MINUTE));
        DialogHelper.showUpdateDialog(activity, notice);
        assertSame(served, updateDialog());

        // At 61 minutes the interval has passed, so a new dialog with the notice's title appears.
        StorageUtil.storeLastShowUpdateDialog(new Date(System.currentTimeMillis() - 61 * MINUTE));
        DialogHelper.showUpdateDialog(activity, notice);
        Dialog dialog = updateDialog();
        assertEquals("T1notification", shadowOf(dialog).getTitle().toString());
        assertEquals("OK", text(dialog, R.id.btnAction));
        // The next started activity is peeked before and after the tap; getting the same result
        // both times proves that OK started nothing.
        Intent before = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        tap(dialog.findViewById(R.id.btnAction));
        assertFalse(dialog.isShowing());
        assertSame(before, shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }
}
