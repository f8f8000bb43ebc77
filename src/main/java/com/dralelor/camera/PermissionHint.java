/*
 * Shows a short toast saying storage access is needed; it is a static helper that is never
 * instantiated.
 */
package com.dralelor.camera;

import android.content.Context;
import android.widget.Toast;

/**
 * Tells the user why a screen that needs storage access went back.
 */
public final class PermissionHint {
    private PermissionHint() {
    }

    public static void show(Context context) {
        Toast.makeText(context, "Storage access is needed to show the saved pictures",
                Toast.LENGTH_SHORT).show();
    }
}
