/*
 * Robolectric tests for the editor. Camera and gallery answers must open it under frame 0, and a
 * cancelled photo must start nothing. Frames picked in GridActivity must be drawn, a back press
 * must keep the old one, dragging must move the photo and Back must return home. Answers from
 * other apps and screens are delivered with shadowOf(...).receiveResult.
 */
package com.dralelor.camera;

import static com.dralelor.camera.TestScreens.click;
import static com.dralelor.camera.TestScreens.openEditor;
import static com.dralelor.camera.TestScreens.photo;
import static com.dralelor.camera.TestScreens.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.rmobile.camera.pip.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    @Before
    public void setUp() throws Exception {
        TestScreens.useOneStorage();
    }

    /** The blurred photo with the frame's window cut out and its ring drawn. */
    private static void assertFramed(SelectedImageActivity editor, int index) {
        // The framed layer is the bitmap shown in imageview_id.
        Bitmap framed = shown(editor, R.id.imageview_id);
        int width = framed.getWidth();
        int middle = framed.getHeight() / 2;
        // The centre of the frame's window must be fully transparent, so the sharp photo shows
        // through.
        assertEquals(0, Color.alpha(framed.getPixel(width / 2, middle)));
        // Reads the ring colour from the frame drawable itself at (19, 80), so the check works for
        // any frame index.
        int ring = BitmapFactory.decodeResource(editor.getResources(), editor.frameIds[index]).getPixel(19, 80);
        boolean ringShown = false;
        for (int x = 0; x < width; x++) {
            // Any pixel on the middle row that matches the ring colour passes.
            ringShown |= framed.getPixel(x, middle) == ring;
        }
        assertTrue(ringShown);
        // Above the frame the red and blue halves run into each other.
        int edge = framed.getPixel(width / 2, 2);
        assertTrue(Color.red(edge) > 0 && Color.blue(edge) > 0);
    }

    private static void assertOpensFramedEditor(Activity picker, Intent request, Intent answer) {
        // Delivers the answer to the picker as the other app would.
        shadowOf(picker).receiveResult(request, Activity.RESULT_OK, answer);
        // The picker must finish as soon as it has an answer.
        assertTrue(picker.isFinishing());
        Intent next = shadowOf(picker).getNextStartedActivity();
        assertEquals(SelectedImageActivity.class.getName(), next.getComponent().getClassName());
        // Builds the editor from the exact intent the picker started.
        SelectedImageActivity editor = Robolectric.buildActivity(SelectedImageActivity.class, next).setup().get();
        assertFramed(editor, 0);
        // The sharp photo lies beneath.
        Bitmap sharp = shown(editor, R.id.iv_mov);
        // Pixel 99 must be red and pixel 100 blue, one on each side of the photo's colour border.
        assertEquals(Color.RED, sharp.getPixel(99, 150));
        assertEquals(Color.BLUE, sharp.getPixel(100, 150));
    }

    @Test
    public void cameraPhotoOpensTheEditorUnderFrameZero() throws Exception {
        Camera2Activity camera = Robolectric.buildActivity(Camera2Activity.class).setup().get();
        // The capture request was started by onCreate during setup.
        Intent capture = shadowOf(camera).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.dralelor.camera.fileprovider", output.getAuthority());
        // The camera app writes its photo through the Uri it was given.
        try (OutputStream out = camera.getContentResolver().openOutputStream(output)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The camera answer carries no data, because the picture is read from the file.
        assertOpensFramedEditor(camera, capture, null);
    }

    @Test
    public void galleryPictureOpensTheEditorUnderFrameZero() throws Exception {
        GaleryActivity galery = Robolectric.buildActivity(GaleryActivity.class).setup().get();
        Intent pick = shadowOf(galery).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());
        // The picked picture is a temporary PNG, reached through a file Uri.
        File picked = File.createTempFile("picked", ".png");
        picked.deleteOnExit();
        try (OutputStream out = new FileOutputStream(picked)) {
            photo().compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertOpensFramedEditor(galery, pick, new Intent().setData(Uri.fromFile(picked)));
    }

    @Test
    public void cancelledCameraGoesBackHome() {
        Camera2Activity camera = Robolectric.buildActivity(Camera2Activity.class).setup().get();
        Intent capture = shadowOf(camera).getNextStartedActivity();
        // A cancelled capture must finish the screen without starting the editor.
        shadowOf(camera).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertTrue(camera.isFinishing());
        assertNull(shadowOf(camera).getNextStartedActivity());
    }

    /** Taps a frame in the grid and hands the grid's answer back to the editor. */
    private static void chooseFrame(SelectedImageActivity editor, int position, boolean back) {
        // Finds the button by its text.
        click(editor, "Frame");
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        // The editor asks the grid with request code 111.
        assertEquals(111, request.requestCode);
        GridActivity grid = Robolectric.buildActivity(GridActivity.class, request.intent).setup().get();
        // The grid is the only child of the content frame, because GridActivity sets it as its
        // content view.
        GridView frames = (GridView) ((ViewGroup) grid.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(13, frames.getAdapter().getCount());
        if (back) {
            // Back leaves with no result, so RESULT_CANCELED and a null intent reach the editor.
            grid.onBackPressed();
        } else {
            // The position is also passed as the id, which matches what the grid's adapter
            // returns.
            frames.performItemClick(null, position, position);
        }
        assertTrue(grid.isFinishing());
        // Passes the grid's own result code and intent on to the editor.
        shadowOf(editor).receiveResult(request.intent, shadowOf(grid).getResultCode(), shadowOf(grid).getResultIntent());
    }

    @Test
    public void chosenFramesAreApplied() {
        SelectedImageActivity editor = openEditor();
        chooseFrame(editor, 4, false);
        assertFramed(editor, 4);
        // A second choice blurs the background again, not a recycled bitmap.
        chooseFrame(editor, 7, false);
        assertFramed(editor, 7);
    }

    @Test
    public void backFromTheGridKeepsTheFrame() {
        SelectedImageActivity editor = openEditor();
        chooseFrame(editor, 4, true);
        assertFramed(editor, 0);
    }

    @Test
    public void draggingMovesThePhoto() {
        View photo = openEditor().findViewById(R.id.iv_mov);
        float x = photo.getX();
        float y = photo.getY();
        // Down at (10, 10) and then a move to (60, 40) should shift the photo 50 right and 30
        // down.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        assertEquals(x + 50, photo.getX(), 0.01);
        assertEquals(y + 30, photo.getY(), 0.01);
    }

    @Test
    public void aPipViewWithNoPictureClaimsNoTouch() {
        PipView view = new PipView(RuntimeEnvironment.getApplication(), null);
        // With no picture the view returns false, so the touch can reach the views beneath it.
        assertFalse(view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0)));
    }

    @Test
    public void backReturnsHome() {
        SelectedImageActivity editor = openEditor();
        click(editor, "Back");
        // Back must finish the editor and start MainActivity.
        assertTrue(editor.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }
}
