/*
 * Sends one photo request, waits for its result, writes the image out, and finishes whether or not
 * a photo came back. The launching intent supplies type, filepath, filename and the optional
 * cam_width and cam_height. Both onCreate and savePhoto read these from getIntent(). The static
 * isCreate flag is shared by every instance of the class.
 */
package com.obmelor.xianxia;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a picture with the camera app (type "camera") or lets the player pick one from the
 * gallery (any other type), and saves it as a PNG at filepath/filename, scaled to
 * cam_width x cam_height when both are given. It finishes when the answer comes back.
 */
public class WebcamActivity extends Activity {
    // Set once the request is sent, so that a re-created activity waits for the answer instead of
    // asking again. The game's side resets it before each start.
    public static boolean isCreate = false;
    /**
     * Matched in onActivityResult to tell this request's answer apart from any other.
     */
    private static final int REQUEST_PHOTO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isCreate) {
            return;
        }
        Intent request;
        // Only the exact string "camera" opens the camera; null or any other type opens the
        // picker.
        if ("camera".equals(getIntent().getStringExtra("type"))) {
            request = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        } else {
            request = new Intent(Intent.ACTION_PICK);
            // Limits the picker to images of any format.
            request.setType("image/*");
        }
        startActivityForResult(request, REQUEST_PHOTO);
        isCreate = true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancel, another request code or a null intent writes nothing, but the activity still
        // finishes below.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data != null) {
            try {
                savePhoto(data);
            } catch (IOException e) {
                Log.e("WebcamActivity", e.toString());
            }
        }
        // Finishing on every result hands control back to the game even when nothing was saved.
        finish();
    }

    private void savePhoto(Intent data) throws IOException {
        Intent intent = getIntent();
        Bitmap photo;
        if ("camera".equals(intent.getStringExtra("type"))) {
            // Without an output file, the camera returns a small bitmap in the "data" extra, and
            // that bitmap is used as is.
            photo = (Bitmap) data.getExtras().get("data");
        } else {
            // Picker results are URIs, so the stream is opened through the content resolver and
            // closed by try-with-resources after decoding.
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                photo = BitmapFactory.decodeStream(in);
            }
        }
        int width = intent.getIntExtra("cam_width", 0);
        int height = intent.getIntExtra("cam_height", 0);
        // Scaling needs both sizes above 0; cam_width 256 with no cam_height keeps the picture's
        // own size.
        if (width > 0 && height > 0) {
            photo = Bitmap.createScaledBitmap(photo, width, height, true);
        }
        // The file is created as filename inside filepath. A missing directory is not created, so
        // FileOutputStream throws and onActivityResult logs the IOException.
        try (FileOutputStream out = new FileOutputStream(new File(intent.getStringExtra("filepath"),
                intent.getStringExtra("filename")))) {
            // PNG is lossless, so the quality value 100 has no effect.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
