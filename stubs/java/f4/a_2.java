// A stand-in for the dmfs colour picker's colour factories (not served), written from its callers
// (MainActivity: j red, k green, l blue). Each gives shades of its hue from light to dark.
package f4;

import android.graphics.Color;

public final class a_2 {
    public static final a_2 j = new a_2(0f);
    public static final a_2 k = new a_2(120f);
    public static final a_2 l = new a_2(240f);

    public final float hue;

    public a_2(float hue) {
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
