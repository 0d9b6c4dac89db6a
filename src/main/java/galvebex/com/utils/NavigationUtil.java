package galvebex.com.utils;

import android.content.Context;
import android.content.Intent;

import galvebex.com.Constants;
import galvebex.com.ui.activities.MainActivity;

public class NavigationUtil {

    public static Intent getNowPlayingIntent(Context context) {
        // Explicit intent to MainActivity with the action NAVIGATE_LIBRARY; no extras or flags
        // are set.
        Intent nowPlayingIntent = new Intent(context, MainActivity.class);
        nowPlayingIntent.setAction(Constants.NAVIGATE_LIBRARY);
        return nowPlayingIntent;
    }

}
