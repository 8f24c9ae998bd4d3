/*
 * Drives a Robolectric-built UnityPlayerActivity from a script on standard input. play reads the
 * lines, run hands each to a player action or to a reflective call, and settle then drains the
 * main looper and prints what appeared. Output lines start with '> ' for the echoed input, '= '
 * for a return value, '! ' for an error, or 'intent:', 'dialog' and 'toast:'. settle replaces game
 * and webcam as activities launch, so later commands act on the newest ones. dialogsSeen and
 * toastsSeen remember how much has already been printed.
 */
package com.obmelor.xianxia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * The start: runs UnityPlayerActivity under Robolectric and plays the game's part. Each line of
 * standard input is a call `Method arg…` on the activity (the last argument takes the rest of the
 * line; a byte[] argument is read from the file it names), or one of the player's own actions:
 * `click TEXT`, `back`, `type TEXT`, `photo FILE`, `cancel`. Not a test: surefire runs *Test only.
 */
@RunWith(RobolectricTestRunner.class)
public class GameConsole {
    /**
     * The activity that method calls go to; settle swaps in a newly launched UnityPlayerActivity,
     * for example after a restart.
     */
    private UnityPlayerActivity game;
    /**
     * The last launched activity of any other class, used by photo and cancel; it is null until
     * settle launches one.
     */
    private Activity webcam;
    /**
     * Index, in ShadowDialog's list of shown dialogs, of the first dialog not yet printed.
     */
    private int dialogsSeen;
    /**
     * Number of toasts already reported, compared with ShadowToast.shownToastCount in settle.
     */
    private int toastsSeen;

    /**
     * Marked as a test so that RobolectricTestRunner builds the Android environment around the
     * input loop.
     */
    @Test
    public void play() throws Exception {
        // Sends android.util.Log output to stdout, so log lines appear between the console lines.
        ShadowLog.stream = System.out;
        // Giving the window focus matches a real start, so code that waits for focus runs before
        // the first command.
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().windowFocusChanged(true).get();
        // The input is decoded as UTF-8 explicitly, so commands with Chinese button text match
        // whatever the platform's default charset is.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null; ) {
            // Blank lines are neither echoed nor run.
            if (line.trim().isEmpty()) {
                continue;
            }
            System.out.println("> " + line);
            // A failing command prints one '!' line and the loop goes on. The cause is printed
            // when present, because reflective calls wrap the real exception.
            try {
                run(line.trim());
            } catch (Exception e) {
                System.out.println("! " + (e.getCause() != null ? e.getCause() : e));
            }
            // settle runs even after a failure, so work the command posted before failing still
            // runs and is reported.
            settle();
        }
    }

    private void run(String line) throws Exception {
        // Splits at the first space only: "click Log in" gives the command "click" and the text
        // "Log in".
        String[] word = line.split(" ", 2);
        String rest = word.length > 1 ? word[1] : "";
        switch (word[0]) {
            case "click":
                // Clicks the first TextView, visible or not, in the top showing dialog whose whole
                // text equals the rest. With no dialog or no match, a null is dereferenced and the
                // command ends in a '!' line.
                find(topDialog().getWindow().getDecorView(),
                        view -> view instanceof TextView && ((TextView) view).getText().toString().equals(rest)).performClick();
                return;
            case "back":
                Dialog top = topDialog();
                // Sends a down event and then an up event, as a real press does, so handlers that
                // act on either one see it.
                for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                    // The key goes to the top showing dialog if there is one, otherwise to the
                    // game activity.
                    if (top != null) {
                        top.dispatchKeyEvent(key);
                    } else {
                        game.dispatchKeyEvent(key);
                    }
                }
                return;
            case "type":
                // Takes the first EditText in the game's window, sets its text, then fires
                // IME_ACTION_DONE, which is the same path as the keyboard's Done key.
                EditText box = (EditText) find(game.getWindow().getDecorView(), view -> view instanceof EditText);
                box.setText(rest);
                box.onEditorAction(EditorInfo.IME_ACTION_DONE);
                return;
            case "photo":
            case "cancel":
                // Reads the webcam activity's pending request for a result without removing it, so
                // the answer matches that exact intent.
                Intent request = shadowOf(webcam).peekNextStartedActivityForResult().intent;
                Intent answer = new Intent();
                if (word[0].equals("cancel")) {
                    // A cancel answers with RESULT_CANCELED and no data.
                    shadowOf(webcam).receiveResult(request, Activity.RESULT_CANCELED, null);
                    return;
                } else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
                    // A camera request gets the decoded file in the "data" extra; a pick request
                    // gets the file's URI as its data.
                    answer.putExtra("data", BitmapFactory.decodeFile(rest));
                } else {
                    answer.setData(Uri.fromFile(new File(rest)));
                }
                shadowOf(webcam).receiveResult(request, Activity.RESULT_OK, answer);
                return;
            default:
                // Any other word is taken as the name of a public method on the activity.
                call(word[0], rest);
        }
    }

    /** Calls the first public method of that name whose parameters the text can fill. */
    private void call(String name, String rest) throws Exception {
        // getMethods also lists inherited public methods, in no set order, so "first" among
        // overloads depends on reflection order.
        for (Method method : UnityPlayerActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (!method.getName().equals(name)) {
                continue;
            }
            // Splits into at most as many pieces as there are parameters, so the last piece keeps
            // its spaces: "setlight 250" for two String parameters gives "setlight" and "250".
            String[] text = types.length == 0 ? new String[0] : rest.split(" ", types.length);
            Object[] args = new Object[types.length];
            try {
                for (int i = 0; i < types.length; i++) {
                    // A missing piece becomes "". That suits a String parameter, but it fails an
                    // int parse, and NumberFormatException is an IllegalArgumentException, so the
                    // next overload is tried.
                    String value = i < text.length ? text[i] : "";
                    if (types[i] == String.class) {
                        args[i] = value;
                    } else if (types[i] == int.class) {
                        args[i] = Integer.parseInt(value);
                    } else if (types[i] == boolean.class || types[i] == Boolean.class) {
                        // parseBoolean never fails: anything other than "true", in any letter
                        // case, gives false.
                        args[i] = Boolean.parseBoolean(value);
                    } else if (types[i] == byte[].class) {
                        // A missing file throws an IOException, which is not caught here, so it
                        // ends the command instead of moving on to another overload.
                        args[i] = Files.readAllBytes(new File(value).toPath());
                    } else {
                        // An unsupported parameter type rejects this overload in the same way that
                        // a bad number does.
                        throw new IllegalArgumentException(types[i].getSimpleName());
                    }
                }
            } catch (IllegalArgumentException e) {
                continue;
            }
            Object result = method.invoke(game, args);
            // void methods print nothing; other methods print '= ' and the value, including
            // "null".
            if (method.getReturnType() != void.class) {
                System.out.println("= " + result);
            }
            return;
        }
        // Reached when no method has the name, or when every overload rejected the arguments.
        System.out.println("! no public method " + name + " that takes these arguments");
    }

    /** Runs posted work, then shows what opened: intents, dialogs and toasts. */
    private void settle() {
        // Posted work runs first, so intents and dialogs that it starts exist before they are
        // listed.
        shadowOf(Looper.getMainLooper()).idle();
        // Drains the application's queue of started activities, printing each intent once.
        for (Intent intent; (intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            System.out.println("intent: " + intent + " " + intent.getExtras());
            // Only components in the app's own package are created; any other intent is just
            // printed.
            if (intent.getComponent() != null && intent.getComponent().getPackageName().equals(game.getPackageName())) {
                try {
                    // Built with the intent, so the new activity's onCreate sees its extras.
                    Activity launched = Robolectric.buildActivity(
                            Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                    // A new game activity replaces the current one; an activity of any other class
                    // becomes the target for photo and cancel.
                    if (launched instanceof UnityPlayerActivity) {
                        game = (UnityPlayerActivity) launched;
                    } else {
                        webcam = launched;
                    }
                } catch (ClassNotFoundException e) {
                    System.out.println("! " + e);
                }
                // Idles again, so work posted by the new activity runs before the next intent is
                // read.
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Prints each dialog shown since the last step once, with its visible, non-empty texts
        // joined by " | ".
        for (; dialogsSeen < dialogs.size(); dialogsSeen++) {
            Dialog dialog = dialogs.get(dialogsSeen);
            List<String> texts = new ArrayList<>();
            collectTexts(dialog.getWindow().getDecorView(), texts);
            System.out.println("dialog " + dialog.getClass().getSimpleName() + ": " + String.join(" | ", texts));
        }
        // Robolectric gives the text of the latest toast only, so one line a step
        if (toastsSeen < ShadowToast.shownToastCount()) {
            toastsSeen = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Searches back from the end of the shown list for the newest dialog still showing; returns
     * null when all are dismissed.
     */
    private static Dialog topDialog() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            if (dialogs.get(i).isShowing()) {
                return dialogs.get(i);
            }
        }
        return null;
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view is skipped together with all its children, so texts that are not
        // on screen are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first view in the tree that matches, or null. */
    static View find(View view, Predicate<View> match) {
        // Depth-first and pre-order: a matching parent wins over its children, and an earlier
        // child wins over a later one.
        if (match.test(view)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
