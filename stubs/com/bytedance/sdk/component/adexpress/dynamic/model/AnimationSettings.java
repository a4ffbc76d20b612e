package com.bytedance.sdk.component.adexpress.dynamic.model;

/**
 * Stand-in for the ad SDK's animation settings of a dynamic ad view: fill mode, distance (dp),
 * duration (s) and repeat count.
 */
public class AnimationSettings {
    private final String fillMode;
    private final float distance;
    private final double duration;
    private int repeatCount;

    public AnimationSettings(String fillMode, float distance, double duration, int repeatCount) {
        this.fillMode = fillMode;
        this.distance = distance;
        this.duration = duration;
        this.repeatCount = repeatCount;
    }

    public String getFillMode() {
        return fillMode;
    }

    public float getDistance() {
        return distance;
    }

    public double getDuration() {
        return duration;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public void setRepeatCount(int repeatCount) {
        this.repeatCount = repeatCount;
    }
}
