/*
 * Stand-in for Material Icon Lib (not the real library): an ImageView that shows its icon as a
 * placeholder, the icon's name as a word (underscores as spaces) scaled to fit, in the set colour
 * (black by default). XML: app:materialIcon="PLAY" (an IconValue name), app:materialIconColor.
 */
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialIconView extends ImageView {

    private MaterialDrawableBuilder.IconValue icon;
    private int color = Color.BLACK;

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialIconViewFormat);
        String name = a.getString(R.styleable.MaterialIconViewFormat_materialIcon);
        color = a.getColor(R.styleable.MaterialIconViewFormat_materialIconColor, Color.BLACK);
        a.recycle();
        if (name != null) {
            icon = MaterialDrawableBuilder.IconValue.valueOf(name);
        }
        update();
    }

    public void setIcon(MaterialDrawableBuilder.IconValue icon) {
        this.icon = icon;
        update();
    }

    public void setColor(int color) {
        this.color = color;
        update();
    }

    private void update() {
        if (icon == null) {
            setImageDrawable(null);
            return;
        }
        int size = Math.round(24 * getResources().getDisplayMetrics().density);
        setImageDrawable(new WordDrawable(icon.name().replace('_', ' '), color, size));
    }

    /** Draws one word centred in its bounds, shrunk to fit the width. */
    private static final class WordDrawable extends Drawable {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final String word;
        private final int size;

        WordDrawable(String word, int color, int size) {
            this.word = word;
            this.size = size;
            paint.setColor(color);
            paint.setTextAlign(Paint.Align.CENTER);
        }

        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            paint.setTextSize(b.height() * 0.5f);
            float width = paint.measureText(word);
            if (width > b.width() * 0.9f) {
                paint.setTextSize(paint.getTextSize() * b.width() * 0.9f / width);
            }
            float y = b.exactCenterY() - (paint.ascent() + paint.descent()) / 2;
            canvas.drawText(word, b.exactCenterX(), y, paint);
        }

        @Override
        public int getIntrinsicWidth() {
            return size;
        }

        @Override
        public int getIntrinsicHeight() {
            return size;
        }

        @Override
        public void setAlpha(int alpha) {
            paint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            paint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
