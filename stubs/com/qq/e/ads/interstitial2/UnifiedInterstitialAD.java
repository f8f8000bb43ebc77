package com.qq.e.ads.interstitial2;

import android.app.Activity;

import java.util.Map;

/**
 * Stand-in for the ad SDK's interstitial ad: a load answers onADReceive at once, show() shows
 * nothing.
 */
public class UnifiedInterstitialAD {
    private final UnifiedInterstitialADListener listener;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId,
                                 UnifiedInterstitialADListener listener) {
        this.listener = listener;
    }

    /**
     * Answers onADReceive at once; the ad SDK loads over the network and answers later.
     */
    public void loadAD() {
        listener.onADReceive();
    }

    public void show() {
    }

    public void close() {
    }

    public void destroy() {
    }

    public int getAdPatternType() {
        return 1;
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return null;
    }

    public Map<String, Object> getExt() {
        return null;
    }
}
