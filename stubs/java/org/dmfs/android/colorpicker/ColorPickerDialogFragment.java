// A stand-in for the dmfs colour picker dialog (not served), written from its callers
// (MainActivity). It shows one palette at a time as plain swatches, with "<" and ">" to switch
// palettes. A tap hands the colour to the parent fragment or the host activity (the first that
// implements ColorDialogResultListener) and closes; cancelling tells it so.
package org.dmfs.android.colorpicker;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import org.dmfs.android.colorpicker.palettes.Palette;

public class ColorPickerDialogFragment extends DialogFragment {
    /** The result listener, written from its caller (MainActivity). */
    public interface ColorDialogResultListener {
        void onColorChanged(int color, String paletteId, String colorName, String paletteName);

        void onColorDialogCancelled();
    }

    public Palette[] palettes;
    public String selectedPaletteId;
    public TextView title;
    public GridLayout grid;

    /** Selects the palette shown first. */
    public void selectPaletteId(String paletteId) {
        this.selectedPaletteId = paletteId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        if (palettes == null) {
            // Re-created by the fragment manager: the palettes are not kept, so the picker closes.
            dismissAllowingStateLoss();
            return new Dialog(context);
        }
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        Button previous = new Button(context);
        previous.setText("<");
        previous.setOnClickListener(v -> showPalette(shownIndex() - 1));
        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        Button next = new Button(context);
        next.setText(">");
        next.setOnClickListener(v -> showPalette(shownIndex() + 1));
        header.addView(previous);
        header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        header.addView(next);
        grid = new GridLayout(context);
        content.addView(header);
        content.addView(grid);
        showPalette(shownIndex());
        return new AlertDialog.Builder(context)
                .setView(content)
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> dialog.cancel())
                .create();
    }

    /** The index of the selected palette, 0 when none or an unknown one is selected. */
    public int shownIndex() {
        for (int i = 0; i < palettes.length; i++) {
            if (palettes[i].getId().equals(selectedPaletteId)) {
                return i;
            }
        }
        return 0;
    }

    public void showPalette(int index) {
        final Palette palette = palettes[(index + palettes.length) % palettes.length];
        selectedPaletteId = palette.getId();
        title.setText(palette.getName() != null ? palette.getName() : palette.getId());
        grid.removeAllViews();
        grid.setColumnCount(palette.getNumberOfColumns());
        int size = Math.round(40 * getResources().getDisplayMetrics().density);
        int margin = size / 10;
        for (int i = 0; i < palette.getNumberOfColors(); i++) {
            final int color = palette.getColor(i);
            final String colorName = palette.getColorName(i);
            GradientDrawable swatch = new GradientDrawable();
            swatch.setColor(color);
            swatch.setStroke(1, 0xFF9E9E9E);
            View view = new View(grid.getContext());
            view.setBackground(swatch);
            view.setContentDescription(colorName);
            view.setOnClickListener(v -> {
                ColorDialogResultListener listener = listener();
                if (listener != null) {
                    listener.onColorChanged(color, palette.getId(), colorName, palette.getName());
                }
                dismiss();
            });
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(view, params);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        ColorDialogResultListener listener = listener();
        if (listener != null) {
            listener.onColorDialogCancelled();
        }
    }

    public ColorDialogResultListener listener() {
        if (getParentFragment() instanceof ColorDialogResultListener) {
            return (ColorDialogResultListener) getParentFragment();
        }
        return getActivity() instanceof ColorDialogResultListener ? (ColorDialogResultListener) getActivity() : null;
    }
}
