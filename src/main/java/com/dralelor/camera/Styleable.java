package com.dralelor.camera;

/**
 * Attribute sets read with obtainStyledAttributes.
 */
public final class Styleable {
    public static final int[] Gallery1 = {android.R.attr.galleryItemBackground};

    private Styleable() {
    }
}
