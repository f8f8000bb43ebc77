/*
 * Robolectric tests for the saved pictures screen ShowAllImage. It must list only the files in the
 * storage folder and open one in ResultActivity, and a missing folder must list nothing. Refusing
 * storage access must show PermissionHint's toast and close the screen.
 */
package com.dralelor.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.rmobile.camera.pip.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * The folder that TestScreens.useOneStorage returns, which the screens read from.
     */
    private File saved;

    @Before
    public void setUp() throws Exception {
        saved = TestScreens.useOneStorage();
    }

    private ShowAllImage openGranted(Intent intent) {
        // The permission is granted before the screen is built, so it lists pictures without
        // asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(ShowAllImage.class, intent).setup().get();
    }

    @Test
    public void historyListsTheSavedPicturesAndOpensOne() throws Exception {
        // Three pictures in three shades of red, and a folder, which is not listed.
        for (int i = 1; i <= 3; i++) {
            // Widths 10, 20 and 30 with reds 80, 160 and 240, so each picture can be told apart by
            // its colour.
            Bitmap picture = Bitmap.createBitmap(10 * i, 10, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.rgb(80 * i, 0, 0));
            try (OutputStream out = new FileOutputStream(new File(saved, "image" + i + ".png"))) {
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        new File(saved, "folder").mkdir();
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.findViewById(R.id.tv_history).performClick();
        ShowAllImage history = openGranted(shadowOf(home).getNextStartedActivity());

        RecyclerView list = history.findViewById(R.id.rv_content);
        assertEquals(2, ((GridLayoutManager) list.getLayoutManager()).getSpanCount());
        assertEquals(3, list.getAdapter().getItemCount());
        // All three cells must be laid out, not just counted by the adapter.
        assertEquals(3, list.getChildCount());
        ImageView second = list.getChildAt(1).findViewById(R.id.iv_icon);
        second.performClick();
        Intent open = shadowOf(history).getNextStartedActivity();
        ResultActivity result = Robolectric.buildActivity(ResultActivity.class, open).setup().get();
        // The colour of the file the result screen was opened on is compared with the tapped
        // thumbnail and with the full picture.
        int colour = BitmapFactory.decodeFile(open.getStringExtra("data")).getPixel(0, 0);
        assertEquals(colour, TestScreens.loaded(second).getPixel(0, 0));
        assertEquals(colour, TestScreens.loaded(result.findViewById(R.id.iv_img)).getPixel(0, 0));
    }

    @Test
    public void aMissingFolderShowsNothing() {
        // The path extra names a folder that does not exist.
        ShowAllImage history = openGranted(new Intent().putExtra("path", new File(saved, "missing").getPath()));
        assertEquals(0, ((RecyclerView) history.findViewById(R.id.rv_content)).getAdapter().getItemCount());
    }

    @Test
    public void refusalShowsTheHintAndGoesBack() {
        ShowAllImage history = Robolectric.buildActivity(ShowAllImage.class).setup().get();
        // Without a grant, the screen starts a permission request first.
        Intent request = shadowOf(history).getNextStartedActivity();
        shadowOf(history).receiveResult(request, Activity.RESULT_CANCELED, null);
        assertTrue(history.isFinishing());
        // The toast text comes from PermissionHint.
        assertTrue(ShadowToast.getTextOfLatestToast().contains("saved pictures"));
    }
}
