/*
 * Reads the system's brightness setting and sets a per-window override, both given on the same
 * 0-255 scale.
 */
package com.obmelor.xianxia;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.view.WindowManager;

/**
 * 屏幕亮度: the system's brightness and the brightness of the app's window, both 0-255.
 */
public class BrightnessUtil {

    /** The system's screen brightness, 0-255; 255 when the setting can't be read. */
    public static int getScreenBrightness(Context context) {
        return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
    }

    /** Sets the activity's window brightness; the system setting stays as it is. */
    public static void setBrightness(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Maps 0-255 onto the window's 0-1 scale: 150 gives about 0.588 and 255 gives 1.0.
        lp.screenBrightness = brightness / 255f;
        activity.getWindow().setAttributes(lp);
    }
}
