/*
 * Builds the dialog in code from three seek bars, one per colour channel, each set from the
 * opening colour. All three bars run the same listener body, which rebuilds the colour from every
 * bar. The listener therefore always receives a full colour, never a single channel.
 */
package com.dralelor.camera.chiralcode.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.SeekBar;

/**
 * Picks a colour with three bars for red, green and blue, opening on the given colour. Each change
 * is passed to the listener at once.
 */
public class ColorPickerDialog extends Dialog {

    public interface ColorChangeListener {
        void onColorChanged(int color);
    }

    /**
     * Shared with the listeners, which read all three bars on every change.
     */
    private final SeekBar[] channels = new SeekBar[3];

    public ColorPickerDialog(Context context, int initialColor, final ColorChangeListener listener) {
        super(context);
        setTitle("Colour");
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(32, 32, 32, 32);
        // Splits the opening colour into its channels; its alpha is dropped.
        int[] values = {Color.red(initialColor), Color.green(initialColor), Color.blue(initialColor)};
        int[] tints = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < channels.length; i++) {
            channels[i] = new SeekBar(context);
            // The range 0 to 255 covers one colour channel.
            channels[i].setMax(255);
            channels[i].setProgress(values[i]);
            channels[i].setBackgroundColor(tints[i]);
            // The listener is attached after setProgress, so filling in the opening values reports
            // no change.
            channels[i].setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Color.rgb always gives full alpha; bars at 255, 128 and 0 report the orange
                    // 0xFFFF8000.
                    listener.onColorChanged(Color.rgb(channels[0].getProgress(),
                            channels[1].getProgress(), channels[2].getProgress()));
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            layout.addView(channels[i], new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        setContentView(layout);
    }
}
