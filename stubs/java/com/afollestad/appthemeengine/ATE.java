/*
 * Stand-in for App Theme Engine (not the real library): ATE.apply tints every ProgressBar and
 * SeekBar in a fragment's view tree with the theme's colorAccent. The config key is accepted and
 * not used.
 */
package com.afollestad.appthemeengine;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.SeekBar;

/**
 * Walks the fragment's view tree depth-first and tints each ProgressBar, and a SeekBar's thumb,
 * with tint lists from API 21 and colour filters before it; it does nothing while the fragment has
 * no view or context.
 */
public final class ATE {

    private ATE() {
    }

    public static void apply(Fragment fragment, String key) {
        View root = fragment.getView();
        if (root == null || fragment.getContext() == null) {
            return;
        }
        TypedValue value = new TypedValue();
        fragment.getContext().getTheme().resolveAttribute(
                android.support.v7.appcompat.R.attr.colorAccent, value, true);
        tint(root, value.data);
    }

    private static void tint(View view, int color) {
        if (view instanceof ProgressBar) {
            ProgressBar bar = (ProgressBar) view;
            if (Build.VERSION.SDK_INT >= 21) {
                ColorStateList list = ColorStateList.valueOf(color);
                bar.setProgressTintList(list);
                bar.setIndeterminateTintList(list);
                if (bar instanceof SeekBar) {
                    ((SeekBar) bar).setThumbTintList(list);
                }
            } else {
                if (bar.getProgressDrawable() != null) {
                    bar.getProgressDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
                if (bar.getIndeterminateDrawable() != null) {
                    bar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
                }
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tint(group.getChildAt(i), color);
            }
        }
    }
}
