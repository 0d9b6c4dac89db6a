/*
 * Holds its whole state in fields: play, pause and the colour setters only store a value and
 * invalidate, and onDraw reads them to paint a circle with either pause bars or a triangle inside.
 */
package galvebex.com.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round play/pause button. While playing it shows pause bars, while paused a play triangle.
 * A disabled button is drawn at half opacity.
 */
public class PlayPauseView extends View {

    private final Paint mCirclePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mDrawablePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private int mCircleColor = Color.WHITE;
    /**
     * Applied in place of the circle colour's own alpha, since setAlpha after setColor overrides
     * it.
     */
    private int mCircleAlpha = 255;
    private int mDrawableColor = Color.DKGRAY;
    private boolean mIsPlay;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    /** Shows the playing state (pause bars). */
    public void play() {
        mIsPlay = true;
        invalidate();
    }

    /** Shows the paused state (play triangle). */
    public void pause() {
        mIsPlay = false;
        invalidate();
    }

    public boolean isPlay() {
        return mIsPlay;
    }

    public void setDrawableColor(int color) {
        mDrawableColor = color;
        invalidate();
    }

    public void setCircleColor(int color) {
        mCircleColor = color;
        invalidate();
    }

    /** Alpha of the circle, 0 (invisible) to 255. */
    public void setCircleAlpha(int alpha) {
        mCircleAlpha = alpha;
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Overridden only to redraw, since onDraw reads isEnabled to dim the button.
        super.setEnabled(enabled);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the smaller side of the padded content box, e.g. 48x48 with 4px
        // padding gives 20, while the centre is that of the whole view.
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        // A zero or negative radius, such as before layout or with padding as wide as the view,
        // draws nothing.
        if (radius <= 0) {
            return;
        }
        float dim = isEnabled() ? 1f : 0.5f;

        mCirclePaint.setColor(mCircleColor);
        // Disabled halves the alpha: a circle alpha of 255 becomes 128; the icon below keeps its
        // colour's own alpha and scales it the same way.
        mCirclePaint.setAlpha(Math.round(mCircleAlpha * dim));
        canvas.drawCircle(cx, cy, radius, mCirclePaint);

        mDrawablePaint.setColor(mDrawableColor);
        mDrawablePaint.setAlpha(Math.round(Color.alpha(mDrawableColor) * dim));
        // s is the icon's half-size, 45% of the radius; radius 20 gives s 9, so each pause bar is
        // 5.4 wide and the bars span cx - 9 to cx + 9.
        float s = radius * 0.45f;
        if (mIsPlay) {
            // two pause bars
            float bar = s * 0.6f;
            canvas.drawRect(cx - s, cy - s, cx - s + bar, cy + s, mDrawablePaint);
            canvas.drawRect(cx + s - bar, cy - s, cx + s, cy + s, mDrawablePaint);
        } else {
            // triangle pointing right, nudged right to look centred
            mPath.reset();
            // The triangle runs from cx - 0.7s to cx + 1.1s; radius 20 gives x from cx - 6.3 to cx
            // + 9.9.
            mPath.moveTo(cx - s * 0.7f, cy - s);
            mPath.lineTo(cx + s * 1.1f, cy);
            mPath.lineTo(cx - s * 0.7f, cy + s);
            mPath.close();
            canvas.drawPath(mPath, mDrawablePaint);
        }
    }
}
