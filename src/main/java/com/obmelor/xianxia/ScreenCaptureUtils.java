/*
 * Draws the window's decor view into a new ARGB_8888 bitmap of the same size, so the result holds
 * whatever that view hierarchy draws.
 */
package com.obmelor.xianxia;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * 截图: draws the activity's window content into a bitmap.
 */
public class ScreenCaptureUtils {

    public static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        // The view must be laid out first, because Bitmap.createBitmap rejects a width or height
        // of 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
