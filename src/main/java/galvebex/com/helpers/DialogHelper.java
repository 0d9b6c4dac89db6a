/*
 * Builds and shows two dialogs driven by an ApplicationVersion. The first is an exit prompt
 * offering rating, cancel, or closing the activity. The second is an update or notice prompt that
 * is rate-limited. The update dialog reads the date it was last shown from StorageUtil and writes
 * the new date back before building anything, so those two StorageUtil calls share one stored
 * value. Each dialog sets its layout first, then looks up its text views and attaches listeners
 * only to the ones that exist.
 */
package galvebex.com.helpers;

import android.app.Activity;
import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import galvebex.com.Constants;
import galvebex.com.GalveBexApplication;
import galvebex.com.R;
import galvebex.com.apis.model.application.ApplicationVersion;
import galvebex.com.utils.GalveBexUtil;
import galvebex.com.utils.StorageUtil;

import java.util.Date;

public class DialogHelper {
    /**
     * Turns the interval from ApplicationVersion, counted here in minutes, into milliseconds for
     * the Date arithmetic in showUpdateDialog.
     */
    private static final long ONE_MINUTE_IN_MILLIS = 60000;

    /**
     * Rating passes the app id to GalveBexUtil.goToPlayStore and then dismisses. Cancel only
     * dismisses, and exit finishes the given activity. applicationVersion is read only when rating
     * is tapped.
     */
    public static void showExitAndRatingDialog(final Activity activity, final ApplicationVersion applicationVersion) {

        final AppCompatDialog dialog = new AppCompatDialog(activity, R.style.Theme_App_AppCompatDialogStyle);
        dialog.setTitle(GalveBexApplication.getAppContext().getResources().getString(R.string.exit_title));
        // The content view must be set before the findViewById calls below, which would otherwise
        // find no views.
        dialog.setContentView(R.layout.dialog_ratting);

        // findViewById returns null when the layout lacks the id, so each listener is attached
        // only if its view exists.
        TextView ratingTextView = dialog.findViewById(R.id.tvRating);
        if (ratingTextView != null) {
            ratingTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    GalveBexUtil.goToPlayStore(GalveBexApplication.getAppContext(), applicationVersion.getAppId());
                    dialog.dismiss();
                }
            });
        }

        TextView cancelTextView = dialog.findViewById(R.id.tvCancel);
        if (cancelTextView != null) {
            cancelTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        TextView exitTextView = dialog.findViewById(R.id.tvExit);
        if (exitTextView != null) {
            exitTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }

        dialog.show();
    }

    /**
     * The first call, when no date is stored yet, always shows the dialog; later calls show it at
     * most once per interval.
     */
    public static void showUpdateDialog(final Context context, final ApplicationVersion applicationVersion) {
        Date lastShowUpdateDate = StorageUtil.loadLastShowUpdateDialog();
        // With an interval of 30, a dialog last shown at 10:00 stays hidden until 10:30, because
        // 30 * 60000 = 1,800,000 ms is added to the stored time. With an interval of 0 it hides
        // only if the clock reads earlier than the stored time.
        Date now = new Date();

        // Skip while the configured interval since the last showing has not passed yet
        if (lastShowUpdateDate != null && now.before(new Date(lastShowUpdateDate.getTime() + (applicationVersion.getInterval() * ONE_MINUTE_IN_MILLIS)))) {

            return;
        }

        // The date is saved before the dialog is built, so this call counts as shown even if a
        // later step throws.
        StorageUtil.storeLastShowUpdateDialog(now);

        String description = applicationVersion.getDescription();
        final AppCompatDialog dialog = new AppCompatDialog(context, R.style.Theme_App_AppCompatDialogStyle);
        dialog.setTitle(applicationVersion.getTitle());
        dialog.setContentView(R.layout.dialog_update);

        TextView tvUpdateDescription = dialog.findViewById(R.id.tvUpdateDescription);
        // A null or empty description leaves the layout's own text in place.
        if (tvUpdateDescription != null && !TextUtils.isEmpty(description)) {
            tvUpdateDescription.setText(description);
        }

        TextView btnAction = dialog.findViewById(R.id.btnAction);
        if (btnAction != null) {
            // getAction() must not be null, since equals is called on it. Any action other than
            // Constants.ACTION_UPDATE gets the OK label.
            if (applicationVersion.getAction().equals(Constants.ACTION_UPDATE)) {
                btnAction.setText(context.getResources().getString(R.string.update));
            } else {
                btnAction.setText(context.getResources().getString(R.string.ok));
            }

            btnAction.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The action is checked again on click, so only the update action opens the
                    // store; both cases dismiss.
                    if (applicationVersion.getAction().equals(Constants.ACTION_UPDATE)) {
                        GalveBexUtil.goToPlayStore(context, applicationVersion.getAppId());
                    }

                    dialog.dismiss();
                }
            });
        }

        TextView ratingTextView = dialog.findViewById(R.id.tvRating);
        if (ratingTextView != null) {
            ratingTextView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Unlike dismiss, cancel would also run an OnCancelListener; none is set on
                    // this dialog.
                    dialog.cancel();
                }
            });
        }

        dialog.show();
    }
}
