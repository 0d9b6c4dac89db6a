package galvebex.com.utils;

import android.graphics.Color;
import android.support.v7.graphics.Palette;

public class ColorUtil {

    /**
     * The swatch covering the most pixels, or null when the palette has none.
     */
    public static Palette.Swatch getMostPopulousSwatch(Palette palette) {
        Palette.Swatch mostPopulous = null;
        if (palette != null) {
            for (Palette.Swatch swatch : palette.getSwatches()) {
                if (mostPopulous == null || swatch.getPopulation() > mostPopulous.getPopulation()) {
                    mostPopulous = swatch;
                }
            }
        }
        return mostPopulous;
    }

    public static int getOpaqueColor(int color) {
        return color | 0xFF000000;
    }

    /**
     * Black on light backgrounds and white on dark ones, by the colour's perceived brightness.
     */
    public static int getBlackWhiteColor(int color) {
        double darkness = 1 - (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return darkness >= 0.5 ? Color.WHITE : Color.BLACK;
    }
}
