/*
 * Lowers the text size of a TextView until its text fits the padded box, and reruns the fit
 * whenever the text, the view size or the requested text size changes. fitText tries sizes on a
 * copy of the view's paint through fits, then applies the last size it tried. The fit only ever
 * shrinks, because each run starts from the current size.
 */
package com.dralelor.camera;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView that lowers its text size, whenever its text, size or text size changes, until the
 * text fits its width and height.
 */
public class AutoResizeTextView extends TextView {
    /**
     * Lower bound in pixels: the loop stops once the size reaches it, even if the text still
     * overflows.
     */
    private static final float MIN_TEXT_SIZE_PX = 8;

    public AutoResizeTextView(Context context) {
        super(context);
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        fitText();
    }

    @Override
    protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);
        fitText();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitText();
    }

    private void fitText() {
        // Before the first layout the view measures 0, so the fit waits until onSizeChanged calls
        // it again.
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (width <= 0 || height <= 0) {
            return;
        }
        TextPaint paint = new TextPaint(getPaint());
        float size = getTextSize();
        // Steps down one pixel at a time; for example, it goes from 40 to 32 if 32 is the first
        // size that fits. A fractional start such as 8.5 can end at 7.5.
        while (size > MIN_TEXT_SIZE_PX && !fits(paint, size, width, height)) {
            size--;
        }
        // Calls super because the overridden setTextSize would run fitText again.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    private boolean fits(TextPaint paint, float size, int width, int height) {
        paint.setTextSize(size);
        CharSequence text = getText();
        // Wraps the text at the available width as the view does, so the height check sees the
        // real line breaks.
        StaticLayout layout = new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
        if (layout.getHeight() > height) {
            return false;
        }
        // A word wider than the view is broken inside, so it does not fit either.
        for (String word : text.toString().split("\\s+")) {
            if (paint.measureText(word) > width) {
                return false;
            }
        }
        return true;
    }
}
