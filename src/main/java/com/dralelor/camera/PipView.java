package com.dralelor.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Image view that draws pipDrawable beneath its own image and lets the user drag it vertically
 * inside clipRect.
 */
public class PipView extends AppCompatImageView {
    private RectF clipRect;
    private BitmapDrawable pipDrawable;

    public PipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public PipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Empty until a picture is placed, so no touch is claimed before then.
        clipRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pipDrawable != null) {
            // Drawn before super.onDraw, so the view's own image paints over it.
            pipDrawable.draw(canvas);
        }
        super.onDraw(canvas);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);

    }

    private float lastTouchX;
    private float lastTouchY;

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // The gesture is claimed only when it starts inside clipRect. Otherwise no MOVE
                // events follow.
                if (clipRect.contains(lastTouchX, lastTouchY)) {
                    return true;
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                // dy is the vertical movement since the last event.
                float dy = event.getY() - lastTouchY;

                lastTouchX = event.getX();
                lastTouchY = event.getY();
                // Keep the drawable covering the clip area while dragging vertically
                int offset = (int) dy;
                // The top may not move below clipRect.top. Example: top -20, clip top 0, move +30
                // gives dy = 20, so top stops at 0.
                if (pipDrawable.getBounds().top + offset > clipRect.top) {
                    dy = clipRect.top - pipDrawable.getBounds().top;
                }
                if (pipDrawable.getBounds().bottom + offset < clipRect.bottom) {
                    float diff = clipRect.bottom - pipDrawable.getBounds().bottom;
                    // The bottom limit replaces dy only when it is the smaller move, so the
                    // tighter of the two limits wins.
                    if (Math.abs(dy) > Math.abs(diff)) {
                        dy = diff;
                    }
                }
                pipDrawable.setBounds(pipDrawable.getBounds().left, pipDrawable.getBounds().top + (int) dy,
                        pipDrawable.getBounds().right, pipDrawable.getBounds().bottom + (int) dy);
                // Only the drawable's new bounds are invalidated.
                invalidate(pipDrawable.getBounds());
                break;

        }
        return super.onTouchEvent(event);
    }
}
