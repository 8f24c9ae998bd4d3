/*
 * Each public method fixes one resource type and passes the name to a single lookup in the app's
 * own package. A wrong name or type yields the no-resource result rather than an exception.
 */
package com.obmelor.xianxia;

import android.content.Context;

/**
 * Finds the app's resources by name, so code can use them without R. 0 means no such resource.
 */
public class ResourceUtil {

    public static int getLayoutId(Context context, String name) {
        return getIdentifier(context, name, "layout");
    }

    public static int getId(Context context, String name) {
        return getIdentifier(context, name, "id");
    }

    public static int getStyleId(Context context, String name) {
        return getIdentifier(context, name, "style");
    }

    public static int getColorId(Context context, String name) {
        return getIdentifier(context, name, "color");
    }

    private static int getIdentifier(Context context, String name, String type) {
        // For example, "dialog_message" with type "id" gives the view id that the permission test
        // reads from the explanation dialog.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
