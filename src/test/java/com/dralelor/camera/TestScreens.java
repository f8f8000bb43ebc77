/*
 * Gives the Robolectric tests shared setup and shortcuts into the screens. useOneStorage points
 * external storage at one temp folder and empties IMAGE_DIR, so it must run before a test reads or
 * writes saved images. openEditor puts photo() on the Global application before building
 * SelectedImageActivity. shown and loaded pull the Bitmap out of an ImageView, and click taps the
 * first view whose text holds a word.
 */
package com.dralelor.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;

/**
 * What the tests share: one storage folder, a photo with a sharp red and blue edge, the editor,
 * the bitmap a view shows or Glide loads, and a tap on a word.
 */
final class TestScreens {
    /**
     * Made on the first call to useOneStorage and reused by every later call, so all tests point
     * storage at one folder.
     */
    private static Path storage;

    private TestScreens() {
    }

    /**
     * Robolectric gives each test new storage folders, while FileProvider and
     * ResultActivity.IMAGE_DIR keep the first, as in one process: all tests share one folder, and
     * each starts with an empty PIPIMAGE.
     */
    static File useOneStorage() throws IOException {
        if (storage == null) {
            storage = Files.createTempDirectory("storage");
        }
        // Set on every call, not only the first, because each test starts with Robolectric's own
        // new folders.
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        File saved = new File(ResultActivity.IMAGE_DIR);
        saved.mkdirs();
        for (File file : saved.listFiles()) {
            file.delete();
        }
        return saved;
    }

    /**
     * Columns 0–99 stay red and 100–199 turn blue on all 300 rows, so pixel (99, 0) is RED and
     * (100, 0) is BLUE.
     */
    static Bitmap photo() {
        Bitmap photo = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        for (int y = 0; y < 300; y++) {
            for (int x = 100; x < 200; x++) {
                photo.setPixel(x, y, Color.BLUE);
            }
        }
        return photo;
    }

    /** Opens the editor the way the camera and gallery screens do. */
    static SelectedImageActivity openEditor() {
        ((Global) RuntimeEnvironment.getApplication()).setSelectedImage(photo());
        // setup() runs create, start, postCreate, resume and visible, so the views are laid out
        // before the test taps them.
        return Robolectric.buildActivity(SelectedImageActivity.class).setup().get();
    }

    static Bitmap shown(Activity activity, int id) {
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    /** Glide decodes in the background and clears the view until its picture comes. */
    static Bitmap loaded(ImageView view) throws InterruptedException {
        // Polls at most 1000 times at 10 ms, about 10 s, and idles the main looper each time so a
        // result Glide posts can reach the view; if none arrives, getDrawable stays null and the
        // cast below fails.
        for (int i = 0; i < 1000 && view.getDrawable() == null; i++) {
            Thread.sleep(10);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    static void click(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText matches text that contains the word, ignoring case; with no match,
        // get(0) throws IndexOutOfBoundsException, so a missing button fails the test here.
        found.get(0).performClick();
    }
}
