// A stand-in for the dmfs colour picker's palette (not served), written from its callers
// (MainActivity, ColorPickerDialogFragment).
package org.dmfs.android.colorpicker.palettes;

public abstract class Palette {
    public abstract String getId();

    /** May be null. */
    public abstract String getName();

    public abstract int getNumberOfColors();

    public abstract int getColor(int index);

    /** May be null. */
    public abstract String getColorName(int index);

    public abstract int getNumberOfColumns();
}
