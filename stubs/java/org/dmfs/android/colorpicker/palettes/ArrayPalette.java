// A stand-in for the dmfs colour picker's array palette (not served), written from its callers
// (MainActivity).
package org.dmfs.android.colorpicker.palettes;

import android.content.Context;
import android.content.res.Resources;

public class ArrayPalette extends Palette {
    public final String id;
    public final String name;
    public final int[] colors;
    public final int columns;
    public final String[] names;

    public ArrayPalette(String id, String name, int[] colors, int columns, String[] names) {
        this.id = id;
        this.name = name;
        this.colors = colors;
        this.columns = columns;
        this.names = names;
    }

    /** A palette without a name, from an array of colours and an array of their names. */
    public static ArrayPalette fromResources(Context context, String id, int colorArray, int colorNameArray) {
        Resources resources = context.getResources();
        int[] colors = resources.getIntArray(colorArray);
        int columns = (int) Math.ceil(Math.sqrt(colors.length));
        return new ArrayPalette(id, null, colors, columns, resources.getStringArray(colorNameArray));
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getNumberOfColors() {
        return colors.length;
    }

    @Override
    public int getColor(int index) {
        return colors[index];
    }

    @Override
    public String getColorName(int index) {
        return names != null && index < names.length ? names[index] : null;
    }

    @Override
    public int getNumberOfColumns() {
        return columns;
    }
}
