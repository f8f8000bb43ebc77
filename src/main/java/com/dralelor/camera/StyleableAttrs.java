package com.dralelor.camera;

import com.rmobile.camera.pip.R;

/**
 * The app's own attribute sets, in the order their readers use the indices.
 */
public final class StyleableAttrs {
    /** 0 frame, 1 content, 2 mask. */
    public static final int[] MaskImage = {R.attr.frame, R.attr.content, R.attr.mask};

    private StyleableAttrs() {
    }
}
