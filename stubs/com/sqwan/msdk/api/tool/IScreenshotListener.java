/* Part of the stand-in for the 37 platform SDK (see SQwanCore): the game's screenshot source. */
package com.sqwan.msdk.api.tool;

import android.graphics.Bitmap;

public interface IScreenshotListener {
    Bitmap createScreenshot();
}
