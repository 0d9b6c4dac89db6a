/*
 * Looks up colour attributes in the context's current theme: each public colour getter passes one
 * attribute to resolveColor, and getATEKey returns the same key whatever context it gets.
 */
package galvebex.com.utils;

import android.content.Context;
import android.util.TypedValue;

import galvebex.com.R;

/**
 * Theme colours read from the current theme, and the key of the app's one theme config.
 */
public class ATEUtil {

    public static String getATEKey(Context context) {
        return "light_theme";
    }

    public static int getThemePrimaryColor(Context context) {
        return resolveColor(context, R.attr.colorPrimary);
    }

    public static int getThemeAccentColor(Context context) {
        return resolveColor(context, R.attr.colorAccent);
    }

    public static int getThemeAlbumDefaultPaletteColor(Context context) {
        return resolveColor(context, R.attr.album_default_palette_color);
    }

    /**
     * With resolveRefs true a reference is followed to its final value; if the attribute is
     * absent, the fresh TypedValue's data stays 0.
     */
    private static int resolveColor(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        return typedValue.data;
    }
}
