/*
 * Keeps the state the screens share in the application object, which each activity reaches by
 * casting getApplication. Setting the background also resets the current bitmap. The result is the
 * current bitmap under another name, so the editor's last setCurrentBitmap is what the result
 * screen shows.
 */
package com.dralelor.camera;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

/**
 * Holds what the screens share: the picked photo (the background), the bitmap the editor frames,
 * which is also the composed result, and the text colour and font.
 */
public class Global extends Application {
    private Bitmap backgroundBitmap;
    private Bitmap currentBitmap;
    /**
     * Colour used until setTextColor is called.
     */
    private int textColor = Color.WHITE;
    private int fontIndex = 0;

    /**
     * Makes the picked photo the background and the bitmap to frame; null clears both.
     */
    public void setSelectedImage(Bitmap bitmap) {
        setBackgroundBitmap(bitmap);
    }

    public Bitmap getBackgroundBitmap() {
        return backgroundBitmap;
    }

    /**
     * The current bitmap follows the background, so the next frame blurs the new background.
     */
    public void setBackgroundBitmap(Bitmap bitmap) {
        backgroundBitmap = bitmap;
        currentBitmap = bitmap;
    }

    public Bitmap getCurrentBitmap() {
        return currentBitmap;
    }

    public void setCurrentBitmap(Bitmap bitmap) {
        currentBitmap = bitmap;
    }

    /**
     * The composed picture, which the editor sets with setCurrentBitmap.
     */
    public Bitmap getResultBitmap() {
        // Reads the same field as getCurrentBitmap.
        return currentBitmap;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getFontIndex() {
        return fontIndex;
    }
}
