package com.umeng.analytics;

import android.content.Context;

/**
 * Stand-in for the analytics service: it reports nothing.
 */
public final class MobclickAgent {
    private MobclickAgent() {
    }

    /**
     * Records nothing, unlike the analytics SDK.
     */
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
