/*
 * Shows a single-line edit box laid over the activity's content view at a given pixel position and
 * width, and reports the entered text to the game once. Show calls Hide first, so there is at most
 * one box and editText points at it. The editor-action listener sends OnInputDialogFinish to
 * SdkGameObject and then calls Hide. Hide hides the soft keyboard and detaches the box.
 */
package com.obmelor.fswy.input;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

/**
 * Puts one edit box over the game. When the player is done, the text goes back to the game as
 * OnInputDialogFinish with "fromId#text" and the box closes.
 */
public class InputDialogManager {
    /**
     * Created lazily by GetInstance without locking; the one instance holds the current box that
     * both Show and Hide work on.
     */
    private static InputDialogManager instance;
    /**
     * The box now on screen, or null when there is none; Hide needs it to reach the keyboard's
     * window token and the parent view.
     */
    private EditText editText;

    public static InputDialogManager GetInstance() {
        if (instance == null) {
            instance = new InputDialogManager();
        }
        return instance;
    }

    public void Show(Activity activity, final InputDialogSetting setting) {
        // Removes any box left by an earlier Show before building the new one, so two Show calls
        // in a row leave only the second box.
        Hide();
        final EditText box = new EditText(activity);
        box.setSingleLine(true);
        box.setInputType(inputType(setting.getKeyboardType()));
        box.setImeOptions(EditorInfo.IME_ACTION_DONE);
        box.setTextSize(TypedValue.COMPLEX_UNIT_PX, setting.getFontSize());
        box.setGravity(setting.getGravity());
        box.setText(setting.getText());
        // Puts the cursor after the starting text, so typing appends to it; with "12", the cursor
        // goes to index 2.
        box.setSelection(box.length());
        // Only the value 1 picks the white box with black text; 0 and every other value give the
        // dark grey box with white text.
        if (setting.getBgcolor() == 1) {
            box.setBackgroundColor(Color.WHITE);
            box.setTextColor(Color.BLACK);
        } else {
            box.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
            box.setTextColor(Color.WHITE);
        }
        box.setOnEditorActionListener((view, actionId, event) -> {
            // Enter can arrive as a key event rather than as IME_ACTION_DONE, so both are
            // accepted; only the down half of the key counts, so one press sends once.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId != EditorInfo.IME_ACTION_DONE && !enter) {
                // Returning false leaves every other editor action to the default handling.
                return false;
            }
            UnityPlayer.UnitySendMessage("SdkGameObject", "OnInputDialogFinish",
                    setting.getFromId() + "#" + view.getText());
            // Closes the box right after sending, so each box reports its text at most once.
            Hide();
            return true;
        });

        // The width comes from the setting in pixels and the height wraps the text; with LEFT|TOP
        // gravity, the margins put the box's top-left corner at (x, y).
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(setting.getWidth(),
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.LEFT | Gravity.TOP);
        lp.leftMargin = setting.getX();
        lp.topMargin = setting.getY();
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(box, lp);
        // showSoftInput acts on the focused view, so the box takes focus before the keyboard is
        // requested.
        box.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.showSoftInput(box, InputMethodManager.SHOW_IMPLICIT);
        // Stored last, so Hide only ever finds a box that is already attached.
        editText = box;
    }

    /** Closes the box without sending anything. */
    public void Hide() {
        if (editText == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        // The keyboard is hidden through the box's window token before removeView, because a
        // detached box no longer has a window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        ((ViewGroup) editText.getParent()).removeView(editText);
        // Clearing the field makes a second Hide a no-op.
        editText = null;
    }

    /** Unity's TouchScreenKeyboardType: 4 number pad, 5 phone pad, 7 e-mail; the rest plain text. */
    private static int inputType(int keyboardType) {
        // For example, 4 gives the number keyboard, while an unknown code such as 0 falls through
        // to plain text.
        switch (keyboardType) {
            case 4:
                return InputType.TYPE_CLASS_NUMBER;
            case 5:
                return InputType.TYPE_CLASS_PHONE;
            case 7:
                return InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
            default:
                return InputType.TYPE_CLASS_TEXT;
        }
    }
}
