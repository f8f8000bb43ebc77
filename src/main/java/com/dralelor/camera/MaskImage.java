/*
 * A custom ImageView that builds its picture once, in the constructor, from three required
 * resource attributes. The content image is blurred and then drawn onto a canvas the size of the
 * mask. The mask is then drawn over it with DST_OUT, so its opaque pixels erase the content. The
 * resulting bitmap becomes the view's image, anchored at the top-left. A missing attribute throws
 * at inflation.
 */
package com.dralelor.camera;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.rmobile.camera.pip.R;

import image.effect.blur.BlurUtil;

 public class MaskImage extends ImageView {

        /**
         * Resource IDs read from the styleable attributes; 0 means the attribute was absent.
         */
        int contentResId = 0;
        int maskResId = 0;
        int frameResId = 0;

        RuntimeException configError;


        public MaskImage(Context context, AttributeSet attrs) {

            super(context, attrs);
            final TypedArray  savedAttributes = getContext().obtainStyledAttributes(attrs, R.styleable.MaskImage, 0, 0);

            contentResId = savedAttributes.getResourceId(R.styleable.MaskImage_content, 0);
            maskResId = savedAttributes.getResourceId(R.styleable.MaskImage_mask, 0);
            frameResId = savedAttributes.getResourceId(R.styleable.MaskImage_frame, 0);

            // All three IDs must be set, frame included, even though only content and mask are
            // drawn below.
            if(contentResId ==0 || maskResId == 0 || frameResId == 0) {
                configError = new IllegalArgumentException(savedAttributes.getPositionDescription() + ": The content attribute is required and must refer to a valid image.");
            }

            if(configError != null) {
                throw configError;
            }

            Bitmap baseBitmap = BlurUtil.blur(BitmapFactory.decodeResource(getResources(),
                    contentResId), 25);



            Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(), maskResId);
            // The result takes the mask's size, and content is drawn at the origin, so any part of
            // the content beyond the mask's width or height is cropped.
            Bitmap resultBitmap = Bitmap.createBitmap
                    (maskBitmap.getWidth(), maskBitmap.getHeight(), Bitmap.Config.ARGB_8888);

            Canvas mCanvas = new Canvas(resultBitmap);
            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            // Punch the mask's shape out of the base image
            PorterDuffXfermode maskXfer = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
            mPaint.setXfermode(maskXfer);

            // The base is drawn with no paint, so it is copied as is; only the second draw uses
            // the erasing mode.
            mCanvas.drawBitmap(baseBitmap,0,0, null);
            mCanvas.drawBitmap(maskBitmap,0,0, mPaint);

            mPaint.setXfermode(null);

            setImageBitmap(resultBitmap);
            // FIT_START keeps the result anchored at the top-left when the view is larger or
            // smaller than the bitmap.
            setScaleType(ScaleType.FIT_START);

            // The TypedArray is recycled only on success; when the constructor throws above, it is
            // left unrecycled.
            savedAttributes.recycle();

        }

    }
