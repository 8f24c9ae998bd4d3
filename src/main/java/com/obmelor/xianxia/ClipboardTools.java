/*
 * Copies plain text to the system clipboard under the label "text", replacing the previous primary
 * clip.
 */
package com.obmelor.xianxia;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardTools {

    /** 复制文本到剪贴板 */
    public static void copyTextToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
