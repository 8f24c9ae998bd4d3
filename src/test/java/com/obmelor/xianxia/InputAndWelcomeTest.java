/*
 * Checks InputDialogManager and WellcomeDialog through the activity's public calls. It reuses
 * launch, idle and logs from UnityPlayerActivityTest and the view search from GameConsole. Each
 * show or hide call is followed by idle, so the activity's posted work has run before the view
 * tree is inspected.
 */
package com.obmelor.xianxia;

import static com.obmelor.xianxia.UnityPlayerActivityTest.idle;
import static com.obmelor.xianxia.UnityPlayerActivityTest.launch;
import static com.obmelor.xianxia.UnityPlayerActivityTest.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InputAndWelcomeTest {

    /**
     * The first EditText under the decor view, or null once the box is gone.
     */
    private static EditText box(UnityPlayerActivity activity) {
        return (EditText) GameConsole.find(activity.getWindow().getDecorView(), view -> view instanceof EditText);
    }

    @Test
    public void typingAndDoneSendsTheTextWithItsIdAndCloses() {
        UnityPlayerActivity activity = launch();
        // The asserts below tie 7 to the returned id, 4 to the number keyboard, 10 and 20 to the
        // margins, 200 to the width and "12" to the starting text.
        activity.ShowInputDialog(7, 4, 10, 20, 18, 0, 200, "12");
        idle();
        EditText box = box(activity);
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) box.getLayoutParams();
        assertEquals(List.of(10, 20, 200), List.of(lp.leftMargin, lp.topMargin, lp.width));
        assertEquals("12", box.getText().toString());
        assertEquals(InputType.TYPE_CLASS_NUMBER, box.getInputType());

        box.setText("345");
        // Done is fired directly, so the listener sends "7#345" and removes the box at once,
        // without an idle.
        box.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(logs("Unity").contains("UnitySendMessage SdkGameObject.OnInputDialogFinish(7#345)"));
        assertNull(box(activity));
    }

    @Test
    public void hideClosesWithoutSendingAndAShowReplacesTheBox() {
        UnityPlayerActivity activity = launch();
        // Two shows with no idle in between; only the second box, with keyboard type 7 for e-mail,
        // is expected to remain.
        activity.ShowInputDialog(1, 0, 0, 0, 18, 0, 200, "a");
        activity.ShowInputDialog(2, 7, 0, 0, 18, 0, 200, "b");
        idle();
        assertEquals("b", box(activity).getText().toString());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, box(activity).getInputType());
        activity.HideInputDialog();
        idle();
        assertNull(box(activity));
        // Hide must not report any text to the game, unlike Done.
        assertFalse(logs("Unity").toString().contains("OnInputDialogFinish"));
    }

    @Test
    public void theWhiteBoxDiffersFromTheDarkOneAndBothAreReadable() {
        UnityPlayerActivity activity = launch();
        // Both calls take the same arguments; only the method name switches the dark box to the
        // white one.
        activity.ShowInputDialog(1, 0, 0, 0, 18, 0, 200, "");
        idle();
        int darkBackground = ((ColorDrawable) box(activity).getBackground()).getColor();
        int darkText = box(activity).getCurrentTextColor();
        activity.ShowInputDialogWhite(1, 0, 0, 0, 18, 0, 200, "");
        idle();
        int whiteBackground = ((ColorDrawable) box(activity).getBackground()).getColor();
        // Colours are compared rather than fixed, so either scheme can change as long as its text
        // and background stay different from each other and the two backgrounds stay different.
        assertNotEquals(darkBackground, whiteBackground);
        assertNotEquals(darkBackground, darkText);
        assertNotEquals(whiteBackground, box(activity).getCurrentTextColor());
    }

    @Test
    public void welcomeDialogShowsTheIconAndGoes() {
        UnityPlayerActivity activity = launch();
        activity.ShowWellcomeDialog();
        idle();
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        ImageView icon = (ImageView) GameConsole.find(welcome.getWindow().getDecorView(), view -> view instanceof ImageView);
        // A non-null drawable shows that the lookup by the name "icon" found a resource.
        assertTrue(icon.getDrawable() != null);
        activity.HideWellcomeDialog();
        idle();
        // The dialog that was shown must be dismissed, not replaced by a new one.
        assertFalse(welcome.isShowing());
    }
}
