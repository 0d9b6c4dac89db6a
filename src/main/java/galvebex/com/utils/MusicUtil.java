/*
 * Formats a millisecond duration as minutes and zero-padded seconds, e.g. 125000 ms gives "2:05"
 * and 3725000 ms gives "62:05".
 */
package galvebex.com.utils;

import android.annotation.SuppressLint;

public class MusicUtil {

    @SuppressLint("DefaultLocale")
    public static String getReadableDurationString(long songDurationMillis) {
        long minutes = (songDurationMillis / 1000) / 60;
        long seconds = (songDurationMillis / 1000) % 60;
        return String.format("%d:%02d", minutes, seconds);
    }

}
