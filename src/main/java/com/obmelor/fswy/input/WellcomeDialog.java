/*
 * Builds a full-screen dialog with no title bar whose only view is the drawable named "icon". The
 * drawable is found by name at run time and drawn at its own size in the centre. Showing and
 * dismissing the dialog is left to the caller.
 */
package com.obmelor.fswy.input;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.widget.ImageView;

/**
 * 欢迎界面: fills the screen with the app's icon (drawable "icon") centred on a white background.
 */
public class WellcomeDialog extends Dialog {

    public WellcomeDialog(Activity activity) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView icon = new ImageView(activity);
        icon.setImageResource(activity.getResources().getIdentifier("icon", "drawable", activity.getPackageName()));
        icon.setScaleType(ImageView.ScaleType.CENTER);
        icon.setBackgroundColor(Color.WHITE);
        setContentView(icon);
    }
}
