/*
 * Runs one picture request and turns its answer into the editor's input. onCreate launches
 * pictureIntent; onActivityResult decodes the answer through decodePicture, stores the bitmap in
 * Global and starts SelectedImageActivity. GaleryActivity overrides only those two methods, so
 * each request stays paired with its decoding. Whatever the answer, the screen finishes.
 */
package com.dralelor.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * Takes a photo with the device's camera app, hands it to Global and opens the editor. A cancel
 * goes back to the home screen.
 */
public class Camera2Activity extends BaseActivity {
    /**
     * Request code that onActivityResult checks before reading the answer.
     */
    private static final int REQUEST_PICTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen is still waiting for the answer to its first request.
        if (savedInstanceState == null) {
            startActivityForResult(pictureIntent(), REQUEST_PICTURE);
        }
    }

    /**
     * The photo goes to a file outside PIPIMAGE, so it is not listed with the saved pictures.
     */
    private File photoFile() {
        return new File(getExternalFilesDir(null), "photo.jpg");
    }

    protected Intent pictureIntent() {
        // The Uri points at photoFile, so the camera app writes into the same file that
        // decodePicture later reads by path.
        Uri uri = FileProvider.getUriForFile(this, "com.dralelor.camera.fileprovider", photoFile());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // Lets the camera app write through the Uri it receives.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        return intent;
    }

    protected Bitmap decodePicture(Intent data) throws IOException {
        // Returns null if the file is missing or is not a picture, and then no editor opens.
        return BitmapFactory.decodeFile(photoFile().getPath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK) {
            try {
                Bitmap bitmap = decodePicture(data);
                if (bitmap != null) {
                    ((Global) getApplication()).setSelectedImage(bitmap);
                    startActivity(new Intent(this, SelectedImageActivity.class));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Reached on cancel, on a failed or null decode and on success, so this screen never stays
        // behind the editor.
        finish();
    }
}
