package app.motion;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import app.interpolator.LookupTableInterpolator;

import com.google.android.gms.internal.measurement.X_2;

/** Utility methods and constants related to animation in the Material Design system. */
public abstract class MotionUtils {
    /**
     * The fraction is passed through unclamped, so values outside 0..1 give results outside the
     * start and end values.
     */
    public static float lerp(float startValue, float endValue, float fraction) {
        return X_2.b(endValue, startValue, fraction, startValue);
    }

    /**
     * Returns a value resulting from the interpolation between endValue and startValue depending on
     * the progress value. The progress value is defined by where the currentValue is between
     * startValue and endValue. For example, if currentValue is closer to startValue the progress
     * value will be smaller.
     *
     * <p>Note: startValue could be greater or less than endValue.
     */
    public static float interpolateRange(
            float startValue, float endValue, float rangeStart, float rangeEnd, float value) {
        // Values at or past either end return that end, so the division below only runs with
        // rangeStart < value < rangeEnd. Example: range 0..200 and value 50 give fraction 0.25.
        if (value <= rangeStart) {
            return startValue;
        }
        if (value >= rangeEnd) {
            return endValue;
        }
        return lerp(startValue, endValue, (value - rangeStart) / (rangeEnd - rangeStart));
    }
    /**
     * Interpolates between a pair of integers. fraction should be read as "what fraction of the way
     * from startValue to endValue" provided fraction is provided as 0-1. This is used in places such
     * as color interpolation.
     */
    public static int lerpRounded(float fraction, int startValue, int endValue) {
        // Example: fraction 0.5 from 0 to 255 gives round(127.5) = 128. The fraction is not
        // clamped.
        return Math.round((endValue - startValue) * fraction) + startValue;
    }
    public static final LinearInterpolator
            linearInterpolator = new LinearInterpolator();
    public static final LookupTableInterpolator fastOutSlowIn = new LookupTableInterpolator(1);
    public static final LookupTableInterpolator linearOutSlowIn = new LookupTableInterpolator(0);
    public static final LookupTableInterpolator fastOutLinearIn = new LookupTableInterpolator(2);
    public static final DecelerateInterpolator
            decelerateInterpolator = new DecelerateInterpolator();
}
