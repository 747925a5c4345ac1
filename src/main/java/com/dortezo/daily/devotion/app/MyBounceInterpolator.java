package com.dortezo.daily.devotion.app;

import android.view.animation.Interpolator;

/**
 * A damped bounce: the value overshoots 1 and settles, the swings shrinking with the amplitude and
 * their count set by the frequency.
 */
public class MyBounceInterpolator implements Interpolator {
    private final double amplitude;
    private final double frequency;

    public MyBounceInterpolator(double amplitude, double frequency) {
        this.amplitude = amplitude;
        this.frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / amplitude) * Math.cos(frequency * time) + 1);
    }
}
