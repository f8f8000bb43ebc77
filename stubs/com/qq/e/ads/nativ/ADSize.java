package com.qq.e.ads.nativ;

/**
 * Stand-in for the ad SDK's ad size (-1 match parent, -2 wrap content).
 */
public class ADSize {
    public ADSize(int width, int height) {
    }
}
