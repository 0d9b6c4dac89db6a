/*
 * Builds gradient scrim drawables: the alpha curve is fixed once into an array of stop colours,
 * and a shader factory turns it into a LinearGradient sized to the drawable each time its bounds
 * change.
 */
package galvebex.com.utils;

import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.view.Gravity;

public class ScrimUtil {

    /**
     * A drawable fading from baseColor at the given edge to transparent at the opposite one. The
     * alpha falls off with the cube of the distance, sampled at numStops stops.
     */
    public static Drawable makeCubicGradientScrimDrawable(int baseColor, int numStops, int gravity) {
        // At least two stops are needed: the loop divides by numStops - 1 and a gradient needs two
        // colours.
        numStops = Math.max(numStops, 2);
        PaintDrawable paintDrawable = new PaintDrawable();
        paintDrawable.setShape(new RectShape());

        final int[] stopColors = new int[numStops];
        int alpha = Color.alpha(baseColor);
        for (int i = 0; i < numStops; i++) {
            // Opacity is (1 - t) cubed for t from 0 to 1; with 3 stops and a base alpha of 255 the
            // stops get alphas 255, 31 and 0.
            float opacity = (float) Math.pow(1 - i / (float) (numStops - 1), 3);
            stopColors[i] = Color.argb((int) (alpha * opacity), Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor));
        }

        final float x0, x1, y0, y1;
        // On each axis x1/y1 is where the gradient starts at full colour and x0/y0 where it ends
        // transparent, as fractions of the size; LEFT starts at 0 and ends at 1, and an axis with
        // no gravity stays at 0 on both ends, so the gradient does not vary along it.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.LEFT:
                x0 = 1;
                x1 = 0;
                break;
            case Gravity.RIGHT:
                x0 = 0;
                x1 = 1;
                break;
            default:
                x0 = 0;
                x1 = 0;
                break;
        }
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.TOP:
                y0 = 1;
                y1 = 0;
                break;
            case Gravity.BOTTOM:
                y0 = 0;
                y1 = 1;
                break;
            default:
                y0 = 0;
                y1 = 0;
                break;
        }

        paintDrawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                return new LinearGradient(width * x1, height * y1, width * x0, height * y0,
                        stopColors, null, Shader.TileMode.CLAMP);
            }
        });
        return paintDrawable;
    }
}
