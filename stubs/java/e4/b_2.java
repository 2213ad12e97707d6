// A stand-in for the dmfs colour picker dialog (ColorPickerDialogFragment; not served), written
// from its callers (MainActivity). It shows one palette at a time as plain swatches, with "<" and
// ">" to switch palettes. A tap hands the colour to the parent fragment or the host activity (the
// first that implements e4.a_2) and closes; cancelling tells it so.
package e4;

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

public class b_2 extends DialogFragment {
    public Palette[] p;
    public String selectedPaletteId;
    public TextView title;
    public GridLayout grid;

    /** Selects the palette shown first. */
    public void h(String paletteId) {
        this.selectedPaletteId = paletteId;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        if (p == null) {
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
        for (int i = 0; i < p.length; i++) {
            if (p[i].getId().equals(selectedPaletteId)) {
                return i;
            }
        }
        return 0;
    }

    public void showPalette(int index) {
        final Palette palette = p[(index + p.length) % p.length];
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
                a_2 listener = listener();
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
        a_2 listener = listener();
        if (listener != null) {
            listener.onColorDialogCancelled();
        }
    }

    public a_2 listener() {
        if (getParentFragment() instanceof a_2) {
            return (a_2) getParentFragment();
        }
        return getActivity() instanceof a_2 ? (a_2) getActivity() : null;
    }
}
