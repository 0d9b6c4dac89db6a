/*
 * Maps the sliding panel's offset to a rotation of its upIndicator view: slide callbacks set it
 * continuously, and state changes snap it to the end values.
 */
package galvebex.com.listener;

import android.view.View;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import galvebex.com.R;

/**
 * Turns the now-playing bar's up indicator with the panel, so that it points down once the panel
 * is expanded.
 */
public class PanelSlideListener implements SlidingUpPanelLayout.PanelSlideListener {

    private final SlidingUpPanelLayout mPanelLayout;

    public PanelSlideListener(SlidingUpPanelLayout panelLayout) {
        mPanelLayout = panelLayout;
    }

    @Override
    public void onPanelSlide(View panel, float slideOffset) {
        View upIndicator = mPanelLayout.findViewById(R.id.upIndicator);
        if (upIndicator != null) {
            // The offset is clamped to 0..1, so the rotation stays within 0..180 degrees; an
            // offset of 0.5 gives 90.
            upIndicator.setRotation(180 * Math.max(0, Math.min(1, slideOffset)));
        }
    }

    @Override
    public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
        // Only EXPANDED and COLLAPSED force a value; any other state keeps the last rotation.
        if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
            onPanelSlide(panel, 1);
        } else if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            onPanelSlide(panel, 0);
        }
    }
}
