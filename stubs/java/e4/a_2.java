// A stand-in for the dmfs colour picker's result listener (ColorPickerDialogFragment's
// ColorDialogResultListener; not served), written from its callers (MainActivity, e4.b_2).
package e4;

public interface a_2 {
    void onColorChanged(int color, String paletteId, String colorName, String paletteName);

    void onColorDialogCancelled();
}
