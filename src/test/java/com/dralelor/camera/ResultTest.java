/*
 * Robolectric tests for saving and sharing. The editor's Save must pass the composed bitmap to
 * ResultActivity, whose buttons write a PNG to the storage folder, set the wallpaper, share
 * through the FileProvider and open the album. The editor's Share must write a PNG and open the
 * chooser. ResultActivity opened on a file path must show, save and set that picture.
 */
package com.dralelor.camera;

import static com.dralelor.camera.TestScreens.click;
import static com.dralelor.camera.TestScreens.loaded;
import static com.dralelor.camera.TestScreens.openEditor;
import static com.dralelor.camera.TestScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import com.rmobile.camera.pip.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
    private File saved;

    @Before
    public void setUp() throws Exception {
        saved = TestScreens.useOneStorage();
    }

    private static ResultActivity saveFromEditor() {
        // Save in the editor starts ResultActivity, which is then built from that intent.
        SelectedImageActivity editor = openEditor();
        click(editor, "Save");
        Intent next = shadowOf(editor).getNextStartedActivity();
        assertEquals(ResultActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ResultActivity.class, next).setup().get();
    }

    /** The one PNG in PIPIMAGE, decoded. */
    private Bitmap savedPicture() {
        // Fails if a step wrote no file or more than one.
        File[] files = saved.listFiles();
        assertEquals(1, files.length);
        assertTrue(files[0].getName().matches("image\\d+\\.png"));
        return BitmapFactory.decodeFile(files[0].getPath());
    }

    private static Intent sharedIntent(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the actual share intent in EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void saveShowsTheComposedPicture() {
        ResultActivity result = saveFromEditor();
        Bitmap composed = ((Global) result.getApplication()).getResultBitmap();
        // The very bitmap object from Global must be shown, not a copy.
        assertSame(composed, shown(result, R.id.iv_img));
        // The composed picture must be as wide as the image view that shows it.
        assertEquals(result.findViewById(R.id.iv_img).getWidth(), composed.getWidth());
    }

    @Test
    public void resultScreenSavesSetsWallpaperSharesAndOpensTheAlbum() {
        ResultActivity result = saveFromEditor();
        Bitmap composed = shown(result, R.id.iv_img);
        result.findViewById(R.id.tv_save).performClick();
        Bitmap png = savedPicture();
        assertEquals(composed.getWidth(), png.getWidth());
        assertEquals(composed.getHeight(), png.getHeight());

        result.findViewById(R.id.tv_wallpager).performClick();
        // The wallpaper must be set from the shown bitmap object itself.
        assertSame(composed, shadowOf(WallpaperManager.getInstance(result)).getBitmap(WallpaperManager.FLAG_SYSTEM));

        click(result, "Share");
        Uri stream = sharedIntent(result).getParcelableExtra(Intent.EXTRA_STREAM);
        // The picture must be shared as a content Uri under the app's FileProvider authority.
        assertEquals("content", stream.getScheme());
        assertEquals("com.dralelor.camera.fileprovider", stream.getAuthority());

        result.findViewById(R.id.tv_tuku).performClick();
        Intent album = shadowOf(result).getNextStartedActivity();
        assertEquals(ShowAllImage.class.getName(), album.getComponent().getClassName());
        // The album must open on the folder named by IMAGE_DIR.
        assertEquals(ResultActivity.IMAGE_DIR, album.getStringExtra("path"));
        // Choosing the first picture in the album replaces the shown bitmap.
        shadowOf(result).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("imagePathId", 0));
        // The composed bitmap must not be recycled when it is replaced on screen.
        assertFalse(composed.isRecycled());
        assertNotSame(composed, shown(result, R.id.iv_img));
    }

    @Test
    public void editorShareWritesAPngAndOpensTheChooser() {
        SelectedImageActivity editor = openEditor();
        click(editor, "Share");
        Bitmap png = savedPicture();
        // The PNG must be as wide as the editor's rl view.
        assertEquals(editor.findViewById(R.id.rl).getWidth(), png.getWidth());
        Uri stream = sharedIntent(editor).getParcelableExtra(Intent.EXTRA_STREAM);
        // The shared Uri's path must be the saved file's path.
        assertEquals(saved.listFiles()[0].getPath(), stream.getPath());
    }

    private static String pngFile(Bitmap picture) throws Exception {
        // The file is deleted when the test JVM exits.
        File file = File.createTempFile("picture", ".png");
        file.deleteOnExit();
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    @Test
    public void openedOnAFileShowsSavesAndSetsItAndCloses() throws Exception {
        // The "data" extra opens the screen on a file instead of on Global's bitmap.
        ActivityController<ResultActivity> controller = Robolectric.buildActivity(ResultActivity.class,
                new Intent().putExtra("data", pngFile(TestScreens.photo()))).setup();
        ResultActivity result = controller.get();
        Bitmap shown = loaded(result.findViewById(R.id.iv_img));
        // The picture's left quarter must be red and its right quarter blue.
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 4, shown.getHeight() / 2));
        assertEquals(Color.BLUE, shown.getPixel(shown.getWidth() * 3 / 4, shown.getHeight() / 2));

        result.findViewById(R.id.tv_save).performClick();
        // The saved PNG is expected to be 300 pixels tall, the same height the wallpaper check
        // expects.
        assertEquals(300, savedPicture().getHeight());
        result.findViewById(R.id.tv_wallpager).performClick();
        assertEquals(300, shadowOf(WallpaperManager.getInstance(result)).getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());

        // newIntent swaps the shown picture for a clear 40 by 60 one without rebuilding the
        // screen.
        controller.newIntent(new Intent().putExtra("data", pngFile(Bitmap.createBitmap(40, 60, Bitmap.Config.ARGB_8888))));
        shown = loaded(result.findViewById(R.id.iv_img));
        // A new ARGB_8888 bitmap is fully transparent, so its centre has alpha 0.
        assertEquals(0, Color.alpha(shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2)));
        result.findViewById(R.id.tv_wallpager).performClick();
        // The wallpaper must now follow the new picture's 60-pixel height.
        assertEquals(60, shadowOf(WallpaperManager.getInstance(result)).getBitmap(WallpaperManager.FLAG_SYSTEM).getHeight());
        // Destroys the screen to end its lifecycle.
        controller.destroy();
    }
}
