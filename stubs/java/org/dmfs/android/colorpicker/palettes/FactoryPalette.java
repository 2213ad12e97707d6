// A stand-in for the dmfs colour picker's factory palette (not served), written from its callers
// (MainActivity): 16 shades from a colour factory, in 4 columns.
package org.dmfs.android.colorpicker.palettes;

public class FactoryPalette extends Palette {
    public static final int COLORS = 16;

    public final String id;
    public final String name;
    public final ColorFactory factory;

    public FactoryPalette(String id, String name, ColorFactory factory) {
        this.id = id;
        this.name = name;
        this.factory = factory;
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
        return COLORS;
    }

    @Override
    public int getColor(int index) {
        return factory.colorAt(index, COLORS);
    }

    @Override
    public String getColorName(int index) {
        return null;
    }

    @Override
    public int getNumberOfColumns() {
        return 4;
    }
}
