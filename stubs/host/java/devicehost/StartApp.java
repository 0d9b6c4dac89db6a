/*
 * The start command's device (not part of the app): runs the app as its users do, with
 * Robolectric as the device. Run it with: mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 * Options: -Dstart.seconds=N (how long the device stays on, default 60) and
 * -Dstart.taps="x,y x,y" (screen taps in pixels, one every 3 s once the app is up). The screen is
 * saved to target/screen.png every second.
 */
package devicehost;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import galvebex.com.ui.activities.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Deque;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class StartApp {

    @Test
    public void start() throws IOException {
        MainActivity activity = Device.launch(Intent.ACTION_MAIN).get();
        Deque<String> taps = new ArrayDeque<>(Arrays.asList(System.getProperty("start.taps", "").trim().split("\\s+")));
        long seconds = Long.getLong("start.seconds", 60);
        System.out.println("Device on: the music API stand-in serves on port " + Device.startApiHost().getPort()
                + "; the screen goes to target/screen.png");
        for (long second = 1; second <= seconds; second++) {
            Device.run(1000);
            View screen = activity.getWindow().getDecorView();
            if (second % 3 == 0 && !taps.isEmpty() && !taps.peek().isEmpty()) {
                String[] xy = taps.poll().split(",");
                tap(screen, Float.parseFloat(xy[0]), Float.parseFloat(xy[1]));
            }
            save(screen, new File("target/screen.png"));
        }
    }

    private static void tap(View screen, float x, float y) {
        long now = SystemClock.uptimeMillis();
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        screen.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        System.out.println("Tapped " + x + "," + y);
    }

    private static void save(View screen, File file) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new android.graphics.Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
