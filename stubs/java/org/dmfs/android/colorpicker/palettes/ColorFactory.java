// A stand-in for the dmfs colour picker's colour factories (not served), written from its callers
// (MainActivity: red, green, blue). Each gives shades of its hue from light to dark.
package org.dmfs.android.colorpicker.palettes;

import android.graphics.Color;

public final class ColorFactory {
    public static final ColorFactory RED = new ColorFactory(0f);
    public static final ColorFactory GREEN = new ColorFactory(120f);
    public static final ColorFactory BLUE = new ColorFactory(240f);

    public final float hue;

    public ColorFactory(float hue) {
        this.hue = hue;
    }

    /** The first half of the shades gains saturation at full brightness, the second half darkens. */
    public int colorAt(int index, int count) {
        float half = count / 2f;
        float[] hsv = {hue, 1f, 1f};
        if (index < half) {
            hsv[1] = (index + 1) / half;
        } else {
            hsv[2] = 1f - (index - half + 1) / (half + 1);
        }
        return Color.HSVToColor(hsv);
    }
}
