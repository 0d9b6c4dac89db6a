/*
 * Shows a full-screen, untitled dialog with three radio groups (mode, order, category) whose
 * checked buttons come from values stored earlier by setRadioCheck. onCreateDialog reads those
 * fields once, so setRadioCheck has to be called before the dialog is created. Tapping the filter
 * button passes the three checked radio button IDs to mListener and dismisses the dialog.
 */
package galvebex.com.ui.fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RadioGroup;
import android.widget.TextView;

import galvebex.com.R;

public class DialogFilterFragment extends DialogFragment {

    /**
     * Receives the three checked IDs; it has to be assigned before the filter button is tapped,
     * since onClick calls it directly.
     */
    public OnSubmitListener mListener;
    private RadioGroup radioGroupMode, radioGroupOrder, radioGroupCate;
    private TextView btnFilter;
    private View view;
    /**
     * Radio button view IDs, not positions; each is handed straight to RadioGroup.check.
     */
    private int mode, order, cat;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        view = View.inflate(getContext(), R.layout.fragment_dialog_filter, null);
        btnFilter = view.findViewById(R.id.btnFilter);
        radioGroupMode = view.findViewById(R.id.radiogroupMode);
        radioGroupOrder = view.findViewById(R.id.radioGroupOrder);
        radioGroupCate = view.findViewById(R.id.radioGroupCate);

        Dialog dialog = new Dialog(getActivity());
        if (dialog.getWindow() != null) {
            // requestFeature has to run before setContentView, which is why the content view is
            // set only after the title is removed.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            dialog.setContentView(view);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        radioGroupMode.check(mode);
        radioGroupOrder.check(order);
        radioGroupCate.check(cat);

        dialog.show();
        btnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each argument is the view ID of that group's checked button, or -1 when nothing
                // in the group is checked.
                mListener.onSubmit(radioGroupMode.getCheckedRadioButtonId(),
                        radioGroupOrder.getCheckedRadioButtonId(),
                        radioGroupCate.getCheckedRadioButtonId());
                dialog.dismiss();
            }
        });
        return dialog;
    }

    public void setRadioCheck(int mode, int order, int cate) {
        this.mode = mode;
        this.order = order;
        this.cat = cate;
    }


    interface OnSubmitListener {
        void onSubmit(int mode, int order, int cat);
    }
}
