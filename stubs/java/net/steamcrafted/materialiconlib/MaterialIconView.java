/*
 * Stand-in for Material Icon Lib (not the real library): an ImageView that shows its icon as a
 * placeholder, the icon's name one word a line ("Skip" over "Next"), as large as the view's box
 * allows, in the set colour (black by default). XML: app:materialIcon="PLAY" (an IconValue
 * name), app:materialIconColor.
 */
package net.steamcrafted.materialiconlib;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.ImageView;

public class MaterialIconView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The icon's name, a word a line, in title case; null for no icon. */
    private String[] words;

    public MaterialIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MaterialIconViewFormat);
        String name = a.getString(R.styleable.MaterialIconViewFormat_materialIcon);
        paint.setColor(a.getColor(R.styleable.MaterialIconViewFormat_materialIconColor, Color.BLACK));
        a.recycle();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        if (name != null) {
            setIcon(MaterialDrawableBuilder.IconValue.valueOf(name));
        }
    }

    public void setIcon(MaterialDrawableBuilder.IconValue icon) {
        words = icon.name().split("_");
        for (int i = 0; i < words.length; i++) {
            words[i] = words[i].charAt(0) + words[i].substring(1).toLowerCase();
        }
        invalidate();
    }

    public void setColor(int color) {
        paint.setColor(color);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (words == null) {
            return;
        }
        float width = getWidth() - 2, height = getHeight() - 2, widest = 0;
        paint.setTextSize(height / words.length / 1.2f);
        for (String word : words) {
            widest = Math.max(widest, paint.measureText(word));
        }
        if (widest > width) {
            paint.setTextSize(paint.getTextSize() * width / widest);
        }
        float line = paint.getFontSpacing();
        float y = (getHeight() - line * words.length) / 2 - paint.ascent();
        for (String word : words) {
            canvas.drawText(word, getWidth() / 2f, y, paint);
            y += line;
        }
    }
}
