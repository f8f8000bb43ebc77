/*
 * Robolectric tests for the home screen: its single ad view and its blurred mask image, and the
 * policy dialog that shows on start until it is accepted or cancelled. They also check the buttons
 * that open the camera, gallery and history screens.
 */
package com.dralelor.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.rmobile.camera.pip.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void homeScreenShowsOneAdAndTheMaskImage() {
        MainActivity activity = start();
        // The application object must be Global, because the screens cast it to that type.
        assertTrue(activity.getApplication() instanceof Global);
        ViewGroup container = activity.findViewById(R.id.view_container);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof NativeExpressADView);

        assertTrue(activity.findViewById(R.id.iv_ad) instanceof MaskImage);
        Bitmap shown = TestScreens.shown(activity, R.id.iv_ad);
        // The mask image is 120 by 160 pixels.
        assertEquals(120, shown.getWidth());
        assertEquals(160, shown.getHeight());
        // The window of f1m is cut out; the blurred content stays around it.
        assertEquals(0, shown.getPixel(60, 80) >>> 24);
        assertEquals(255, shown.getPixel(60, 5) >>> 24);
    }

    @Test
    public void aCachedVideoLeavesTheOneAdViewInPlace() throws Exception {
        MainActivity activity = start();
        ViewGroup container = activity.findViewById(R.id.view_container);
        // Reads the private listener by reflection to deliver a cached video for the ad view
        // already shown.
        Field listener = MainActivity.class.getDeclaredField("mediaListener");
        listener.setAccessible(true);
        ((NativeExpressMediaListener) listener.get(activity)).onVideoCached((NativeExpressADView) container.getChildAt(0));
        // The callback must not add a second ad view.
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void policyShowsOnFirstStartOnlyUntilAccepted() {
        start();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted, so the choice is stored before the next start.
        shadowOf(Looper.getMainLooper()).idle();
        // Clears the recorded dialog so the next check sees only new dialogs.
        ShadowDialog.reset();

        MainActivity second = start();
        assertEquals(null, ShadowDialog.getLatestDialog());
        // Accepting stores true under "policy".
        assertTrue(second.getPolicyPreferences().getBoolean("policy", false));

        second.findViewById(R.id.tv_link).performClick();
        // The link reopens the policy on demand.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancellingThePolicyAlsoKeepsItAway() {
        start();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.reset();
        start();
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void buttonsOpenCameraGalleryAndHistory() {
        MainActivity activity = start();
        int[] ids = {R.id.camera, R.id.galery, R.id.tv_history};
        Class<?>[] screens = {Camera2Activity.class, GaleryActivity.class, ShowAllImage.class};
        // ids and screens are paired by index.
        for (int i = 0; i < ids.length; i++) {
            activity.findViewById(ids[i]).performClick();
            assertEquals(screens[i].getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
