/*
 * Tests the editor's text feature the way a user drives it: tap Text, type into et_view, change
 * the colour through ColorPickerDialog, then press OK or cancel. They then check
 * editor.autoTextView for its text, colour, font and 58 px size, that long text shrinks, and that
 * a drag moves the view. ShadowDialog.getLatestDialog returns whichever dialog the last tap
 * opened, so the steps must run in this order.
 */
package com.dralelor.camera;

import static com.dralelor.camera.TestScreens.click;
import static com.dralelor.camera.TestScreens.openEditor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.SeekBar;

import com.dralelor.camera.chiralcode.colorpicker.ColorPickerDialog;
import com.rmobile.camera.pip.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TextTest {

    /**
     * Opens the dialog and fills in the field but confirms nothing; the caller presses btn_ok or
     * btn_cancel on the dialog it returns.
     */
    private static Dialog typeText(SelectedImageActivity editor, String text) {
        click(editor, "Text");
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_view)).setText(text);
        return dialog;
    }

    /** Moves the picker's red bar to 0, as a user would. */
    private static void pickNoRed(Dialog textDialog) {
        textDialog.findViewById(R.id.ibtn_color_text).performClick();
        // The colour button's tap makes the picker the newest dialog; the cast fails if that tap
        // opened anything else.
        ColorPickerDialog picker = (ColorPickerDialog) ShadowDialog.getLatestDialog();
        // Relies on the picker's layout: the first child of the content holds the bars, and the
        // first bar is red.
        ViewGroup bars = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((SeekBar) bars.getChildAt(0)).setProgress(0);
    }

    @Test
    public void typedTextShowsInThePickedColourAndFont() {
        SelectedImageActivity editor = openEditor();
        Dialog dialog = typeText(editor, "Hello");
        pickNoRed(dialog);
        // The colour starts as white, as cancelLeavesTheText shows, so red 0 with green and blue
        // at 255 gives 0xFF00FFFF, which is Color.CYAN; the button shows the picked colour before
        // OK is pressed.
        assertEquals(Color.CYAN, ((ColorDrawable) dialog.findViewById(R.id.ibtn_color_text).getBackground()).getColor());
        dialog.findViewById(R.id.btn_ok).performClick();

        AutoResizeTextView text = editor.autoTextView;
        assertFalse(dialog.isShowing());
        assertEquals("Hello", text.getText().toString());
        assertEquals(Color.CYAN, text.getCurrentTextColor());
        // Checks only that a typeface other than the default was set, not which one.
        assertNotSame(Typeface.DEFAULT, text.getTypeface());
        assertEquals(58, text.getTextSize(), 0.01);

        float x = text.getX();
        text.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        text.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 40, 10, 0));
        // The finger moved from x 10 to x 40, that is 30 px, and not at all along y, so the view's
        // x must grow by the same 30 px.
        assertEquals(x + 30, text.getX(), 0.01);
    }

    @Test
    public void cancelLeavesTheText() {
        SelectedImageActivity editor = openEditor();
        // Commits Hello in the starting colour first, so the cancel below has a state to keep.
        typeText(editor, "Hello").findViewById(R.id.btn_ok).performClick();
        click(editor, "Text");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.et_view);
        assertEquals("Hello", input.getText().toString());
        input.setText("Other");
        pickNoRed(dialog);
        dialog.findViewById(com.jph.takephoto.R.id.btn_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Neither the typed Other nor the cyan picked before cancel may reach the view.
        assertEquals("Hello", editor.autoTextView.getText().toString());
        assertEquals(Color.WHITE, editor.autoTextView.getCurrentTextColor());
    }

    @Test
    public void longTextShrinksToFit() {
        SelectedImageActivity editor = openEditor();
        StringBuilder text = new StringBuilder();
        // Forty copies of "picture " make 320 characters, enough that the view must shrink below
        // 58 px.
        for (int i = 0; i < 40; i++) {
            text.append("picture ");
        }
        typeText(editor, text.toString()).findViewById(R.id.btn_ok).performClick();
        AutoResizeTextView view = editor.autoTextView;
        assertTrue(view.getTextSize() < 58);
        // Line count times line height is the height of the text block, which must fit in the
        // laid-out view.
        assertTrue(view.getLineCount() * view.getLineHeight() <= view.getHeight());
    }
}
