/*
 * Robolectric tests of the photo screen that the game starts. Depending on the mode, the screen
 * either asks the gallery to pick an image or asks the camera to capture one, then writes the
 * returned image into the folder and file name the game passed. Each test launches the game
 * activity and calls one of the two start methods. It then builds WebcamActivity from the intent
 * the game started, reads the request that screen started for a result, and feeds a fake answer
 * back with receiveResult.
 */
package com.obmelor.xianxia;

import static com.obmelor.xianxia.UnityPlayerActivityTest.idle;
import static com.obmelor.xianxia.UnityPlayerActivityTest.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class WebcamActivityTest {
    /**
     * A fresh directory is made before each test and deleted after it, so no saved file carries
     * over between tests.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Starts the photo screen the way Android would launch the activity the game started. */
    private static WebcamActivity open(UnityPlayerActivity game) {
        // The game's queued work runs first. Then one started intent is taken from the game's
        // shadow, so a later call sees only newer starts.
        idle();
        Intent start = shadowOf(game).getNextStartedActivity();
        // setup() runs create, start and resume, so the returned screen has already started its
        // own request for a result.
        return Robolectric.buildActivity(WebcamActivity.class, start).setup().get();
    }

    @Test
    public void aPickedImageIsSavedAtTheGivenSize() throws Exception {
        File picked = folder.newFile("picked.png");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // The 40x30 source differs from the requested 8x6 (both sides divided by 5), so the
            // size checks prove scaling rather than the source size.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        UnityPlayerActivity game = launch();
        game.startWebcamServiceNew("gallery", folder.getRoot().getPath(), "out.png", 8, 6);
        WebcamActivity webcam = open(game);
        Intent request = shadowOf(webcam).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, request.getAction());
        assertEquals("image/*", request.getType());

        // The result is handled before this call returns, so the file can be decoded on the next
        // line.
        shadowOf(webcam).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Bitmap saved = BitmapFactory.decodeFile(new File(folder.getRoot(), "out.png").getPath());
        assertEquals(8, saved.getWidth());
        assertEquals(6, saved.getHeight());
        assertTrue(webcam.isFinishing());
    }

    @Test
    public void theCamerasPictureIsSavedAsItCameAndACancelWritesNothing() {
        UnityPlayerActivity game = launch();
        game.startWebcamService("camera", folder.getRoot().getPath(), "cam.png");
        WebcamActivity webcam = open(game);
        Intent request = shadowOf(webcam).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.getAction());
        // The camera answer carries its picture as the "data" extra; the 5-wide check shows it is
        // saved at its own size.
        Intent answer = new Intent().putExtra("data", Bitmap.createBitmap(5, 4, Bitmap.Config.ARGB_8888));
        shadowOf(webcam).receiveResult(request, Activity.RESULT_OK, answer);
        assertEquals(5, BitmapFactory.decodeFile(new File(folder.getRoot(), "cam.png").getPath()).getWidth());

        // A new file name keeps the cancel check apart from the cam.png written above.
        game.startWebcamService("camera", folder.getRoot().getPath(), "none.png");
        webcam = open(game);
        request = shadowOf(webcam).getNextStartedActivityForResult().intent;
        shadowOf(webcam).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(webcam.isFinishing());
        assertFalse(new File(folder.getRoot(), "none.png").exists());
    }

    @Test
    public void aRecreatedPhotoScreenDoesNotAskAgain() {
        UnityPlayerActivity game = launch();
        game.startWebcamService("camera", folder.getRoot().getPath(), "cam.png");
        idle();
        Intent start = shadowOf(game).getNextStartedActivity();
        WebcamActivity first = Robolectric.buildActivity(WebcamActivity.class, start).setup().get();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(first).getNextStartedActivityForResult().intent.getAction());
        // the list holds every start, newest first: next comes the game's start of the photo screen
        shadowOf(first).getNextStartedActivityForResult();
        // The second screen is built from the same start intent object the first one used.
        WebcamActivity recreated = Robolectric.buildActivity(WebcamActivity.class, start).setup().get();
        // Null means the second screen started nothing for a result.
        assertNull(shadowOf(recreated).getNextStartedActivityForResult());
    }
}
