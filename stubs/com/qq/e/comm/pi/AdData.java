package com.qq.e.comm.pi;

/**
 * Stand-in for the ad SDK's data of one ad.
 */
public interface AdData {
    /** 2 is a video ad. */
    int getAdPatternType();

    <T> T getProperty(Class<T> type);

    interface VideoPlayer {
        int getVideoState();

        int getDuration();

        int getCurrentPosition();
    }
}
