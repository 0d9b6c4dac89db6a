/*
 * Keeps offsets and drawing in step: getItemOffsets reserves SIZE pixels below (vertical) or right
 * of (horizontal) each row that hasDivider accepts, and onDraw paints the divider into that gap
 * for each attached child using the same test.
 */
package galvebex.com.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a 1px divider (the theme's listDivider, or a light grey line) between RecyclerView rows.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Any orientation other than VERTICAL is treated as horizontal.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private static final int SIZE = 1;

    private final Drawable mDivider;
    private final int mOrientation;
    private final boolean mDrawLastDivider;

    /**
     * @param orientation     VERTICAL (1) for a vertical list, HORIZONTAL (0) for a horizontal one
     * @param drawLastDivider whether a divider is also drawn after the last row
     */
    public DividerItemDecoration(Context context, int orientation, boolean drawLastDivider) {
        // listDivider is read from the context's theme once here; recycle releases the TypedArray,
        // and the fallback ColorDrawable covers a theme without a divider.
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        Drawable divider = a.getDrawable(0);
        a.recycle();
        mDivider = divider != null ? divider : new ColorDrawable(0x1F000000);
        mOrientation = orientation;
        mDrawLastDivider = drawLastDivider;
    }

    /**
     * Every row passes when mDrawLastDivider is set; otherwise only rows before the adapter's last
     * item do, e.g. with 5 items positions 0 to 3 get a divider and 4 does not.
     */
    private boolean hasDivider(View child, RecyclerView parent) {
        int position = parent.getChildAdapterPosition(child);
        return mDrawLastDivider || position < parent.getAdapter().getItemCount() - 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (!hasDivider(view, parent)) {
            outRect.set(0, 0, 0, 0);
        } else if (mOrientation == VERTICAL) {
            outRect.set(0, 0, 0, SIZE);
        } else {
            outRect.set(0, 0, SIZE, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!hasDivider(child, parent)) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (mOrientation == VERTICAL) {
                // The line starts below the child's bottom margin and adds its translation, so it
                // moves with a row during item animations; it spans the parent's width inside its
                // horizontal padding.
                int top = child.getBottom() + params.bottomMargin + Math.round(child.getTranslationY());
                mDivider.setBounds(parent.getPaddingLeft(), top,
                        parent.getWidth() - parent.getPaddingRight(), top + SIZE);
            } else {
                int left = child.getRight() + params.rightMargin + Math.round(child.getTranslationX());
                mDivider.setBounds(left, parent.getPaddingTop(),
                        left + SIZE, parent.getHeight() - parent.getPaddingBottom());
            }
            mDivider.draw(c);
        }
    }
}
