/*
 * Keeps its own foreground drawable beside ImageView's image: setForeground swaps it in and
 * registers the view as its callback, verifyDrawable and drawableStateChanged let it animate and
 * follow pressed states, and onDraw paints it after the image at the full view size.
 */
package galvebex.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView that draws a foreground Drawable (e.g. a gradient scrim) over its image, on every API
 * level.
 */
public class ForegroundImageView extends ImageView {

    private Drawable mForeground;

    public ForegroundImageView(Context context) {
        super(context);
    }

    public ForegroundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets the drawable drawn over the image; null removes it. */
    @Override
    public void setForeground(Drawable drawable) {
        if (mForeground == drawable) {
            return;
        }
        // The old drawable is detached and its scheduled frames cancelled, so it no longer
        // invalidates this view.
        if (mForeground != null) {
            mForeground.setCallback(null);
            unscheduleDrawable(mForeground);
        }
        mForeground = drawable;
        if (drawable != null) {
            drawable.setCallback(this);
            if (drawable.isStateful()) {
                drawable.setState(getDrawableState());
            }
        }
        invalidate();
    }

    @Override
    public Drawable getForeground() {
        return mForeground;
    }

    @Override
    protected boolean verifyDrawable(Drawable who) {
        // Without this, invalidations arriving through the foreground's callback would be ignored
        // and it would not redraw.
        return super.verifyDrawable(who) || who == mForeground;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        if (mForeground != null && mForeground.isStateful()) {
            mForeground.setState(getDrawableState());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mForeground != null) {
            // Bounds are reset on every draw to the whole view, padding included, so no
            // size-change hook is needed.
            mForeground.setBounds(0, 0, getWidth(), getHeight());
            mForeground.draw(canvas);
        }
    }
}
