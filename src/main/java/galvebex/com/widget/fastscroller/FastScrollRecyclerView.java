/*
 * Adds a drag-to-scroll thumb: dispatchDraw paints the thumb, and the bubble while dragging, over
 * the rows; handleTouch, reached from both onInterceptTouchEvent and onTouchEvent, starts a drag
 * at the right edge and passes each finger position to scrollToFraction, which scrolls the list
 * and records mDragFraction and mSection for the next draw. When the content fits the view no
 * thumb is drawn and no drag starts.
 */
package galvebex.com.widget.fastscroller;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;

import galvebex.com.R;

/**
 * RecyclerView with a thin scroll thumb at the right edge. Dragging along the edge scrolls to the
 * matching position and, for a SectionedAdapter, shows the row's section name in a bubble.
 */
public class FastScrollRecyclerView extends RecyclerView {

    /** Implemented by adapters that name the section of a row, e.g. its first letter. */
    public interface SectionedAdapter {
        @NonNull
        String getSectionName(int position);
    }

    private final Paint mThumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mRect = new RectF();
    /**
     * Pixel sizes fixed at construction from density; at density 2 they are 8, 64, 48 and 112.
     */
    private int mThumbWidth, mMinThumbHeight, mTouchWidth, mBubbleSize;

    private boolean mDragging;
    /**
     * The finger's position as a 0..1 fraction of the view height, used for the thumb instead of
     * the scroll offset while dragging.
     */
    private float mDragFraction;
    private String mSection;

    public FastScrollRecyclerView(Context context) {
        this(context, null);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScrollRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        mThumbWidth = Math.round(4 * density);
        mMinThumbHeight = Math.round(32 * density);
        mTouchWidth = Math.round(24 * density);
        mBubbleSize = Math.round(56 * density);

        TypedValue value = new TypedValue();
        boolean found = context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
        mThumbPaint.setColor(found ? value.data : Color.GRAY);
        mTextPaint.setColor(Color.WHITE);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(28 * density);
    }

    private boolean canScroll() {
        return computeVerticalScrollRange() > computeVerticalScrollExtent();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!canScroll()) {
            return;
        }
        int height = getHeight();
        int range = computeVerticalScrollRange();
        int extent = computeVerticalScrollExtent();
        // The thumb's height is the visible share of the content, never below mMinThumbHeight;
        // e.g. height 1000, extent 1000 and range 5000 give 200.
        int thumbHeight = Math.max(mMinThumbHeight, height * extent / range);
        float fraction = mDragging ? mDragFraction
                : computeVerticalScrollOffset() / (float) (range - extent);
        float top = Math.max(0, Math.min(1, fraction)) * (height - thumbHeight);

        mRect.set(getWidth() - mThumbWidth, top, getWidth(), top + thumbHeight);
        canvas.drawRect(mRect, mThumbPaint);

        if (mDragging && mSection != null && mSection.length() > 0) {
            // bubble left of the thumb, centred on the thumb but kept inside the view
            float centerY = Math.max(mBubbleSize / 2f, Math.min(height - mBubbleSize / 2f, top + thumbHeight / 2f));
            float right = getWidth() - mThumbWidth * 3;
            mRect.set(right - mBubbleSize, centerY - mBubbleSize / 2f, right, centerY + mBubbleSize / 2f);
            canvas.drawRoundRect(mRect, mBubbleSize / 4f, mBubbleSize / 4f, mThumbPaint);
            // Moving the baseline by half the sum of ascent and descent centres the text
            // vertically on centerY.
            float baseline = centerY - (mTextPaint.ascent() + mTextPaint.descent()) / 2;
            canvas.drawText(mSection, mRect.centerX(), baseline, mTextPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Returning true makes this ViewGroup send the rest of the gesture, and this same down
        // event, to its own onTouchEvent, so handleTouch sees that down twice.
        return handleTouch(e) || super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return handleTouch(e) || super.onTouchEvent(e);
    }

    /** Returns true while the event belongs to a thumb drag. */
    private boolean handleTouch(MotionEvent e) {
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // An ongoing drag is let through so the repeated down is accepted; a fresh drag
                // must land within mTouchWidth of the right edge on scrollable content.
                if (!mDragging && (e.getX() < getWidth() - mTouchWidth || !canScroll())) {
                    return false;
                }
                mDragging = true;
                if (getParent() != null) {
                    // Keeps ancestors from taking over the gesture while the thumb is dragged.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                scrollToFraction(e.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging) {
                    scrollToFraction(e.getY());
                }
                return mDragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mDragging) {
                    return false;
                }
                mDragging = false;
                // Clearing the section and redrawing removes the bubble and returns the thumb to
                // the scroll offset.
                mSection = null;
                invalidate();
                return true;
            default:
                return mDragging;
        }
    }

    private void scrollToFraction(float y) {
        Adapter adapter = getAdapter();
        int count = adapter == null ? 0 : adapter.getItemCount();
        if (count == 0 || getHeight() == 0) {
            return;
        }
        mDragFraction = Math.max(0, Math.min(1, y / getHeight()));
        // The fraction maps to an item index capped at the last one; with 50 items, y 600 of 1000
        // gives 30, and y at the bottom gives 50, capped to 49.
        int position = Math.min(count - 1, (int) (mDragFraction * count));
        LayoutManager layoutManager = getLayoutManager();
        // A LinearLayoutManager puts the row at the top; any other layout manager only scrolls far
        // enough to show it.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
        mSection = adapter instanceof SectionedAdapter
                ? ((SectionedAdapter) adapter).getSectionName(position) : null;
        invalidate();
    }
}
