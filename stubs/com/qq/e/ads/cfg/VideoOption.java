package com.qq.e.ads.cfg;

/**
 * Stand-in for the ad SDK's video options; the stand-in shows no video, so they are only kept.
 */
public class VideoOption {
    private VideoOption() {
    }

    public static class Builder {
        /**
         * Ignores the policy, unlike the SDK's builder, which keeps it.
         */
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
