/*
 * Shows a text message in a dialog that is as wide as the screen and 40% of its height, pinned to
 * the top-left corner. One shared instance holds the current Dialog, so showDialog and
 * dismissDialog act on the same dialog. Exceptions in either method are caught and not passed on.
 */
package com.obmelor.xianxia;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

public class AlterDialogUtils {
    /**
     * Null until the first showDialog and again after dismissDialog.
     */
    private Dialog dialog;
    private static AlterDialogUtils dialogUtils;

    private AlterDialogUtils() {
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static AlterDialogUtils getInstance() {
        if (dialogUtils == null) {
            if (dialogUtils == null) {
                dialogUtils = new AlterDialogUtils();
            }
        }
        return dialogUtils;
    }

    public void showDialog(final Activity activity, String message) {
        try {
            // Returns without showing anything when there is no activity or it is finishing.
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The dialog is reused until dismissDialog clears it or another activity asks, since a
            // dialog shows only in the window of the activity that created it.
            if (dialog == null || dialog.getOwnerActivity() != activity) {
                dialog = new Dialog(activity, ResourceUtil.getStyleId(activity, "Theme_AppCompat_Dialog"));
                dialog.setOwnerActivity(activity);
            }

            Window window = dialog.getWindow();
            // The view is inflated again on every call, so a reused dialog shows the new message.
            View view = View.inflate(activity, ResourceUtil.getLayoutId(activity, "lelangf_alter_dialog"), null);
            TextView tv_message = view.findViewById(ResourceUtil.getId(activity, "dialog_message"));
            tv_message.setText(message);

            dialog.setContentView(view);
            WindowManager.LayoutParams lp = window.getAttributes();
            dialog.getWindow().setBackgroundDrawableResource(ResourceUtil.getColorId(activity, "lelangf_whiteBackground"));
            dialog.setCanceledOnTouchOutside(true);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int screenWidth = displayMetrics.widthPixels;
            int screenHeight = displayMetrics.heightPixels;
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            // Height is 40% of the display height, so a display 2000 pixels high gives 800.
            lp.height = (int) (screenHeight * 0.4);
            lp.gravity = Gravity.LEFT | Gravity.TOP;
            window.setAttributes(lp);
            dialog.show();
        } catch (Exception e) {
            // The error message is printed to standard output, and callers never see the failure.
            System.out.print(e.getMessage());
        }
    }

    public void dismissDialog() {
        try {
            if (dialog != null) {
                dialog.dismiss();
                // With the field cleared, the next showDialog builds a new dialog.
                dialog = null;
            }
        } catch (Exception e) {
            // failures while dismissing are ignored
        }
    }
}
