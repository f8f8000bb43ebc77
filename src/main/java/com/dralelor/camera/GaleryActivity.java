/*
 * Replaces the camera request with a content pick of any image type. It decodes the returned Uri
 * through the content resolver instead of reading photoFile.
 */
package com.dralelor.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

/**
 * Like Camera2Activity, for a picture picked with the system picker.
 */
public class GaleryActivity extends Camera2Activity {

    @Override
    protected Intent pictureIntent() {
        return new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
    }

    @Override
    protected Bitmap decodePicture(Intent data) throws IOException {
        InputStream in = getContentResolver().openInputStream(data.getData());
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            // Closes the stream even when decoding throws.
            in.close();
        }
    }
}
