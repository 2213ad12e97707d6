/*
 * Runs one of two deferred calls: kind 0 reports a font failure with the stored int, and any other
 * kind passes that int to a side sheet behavior.
 */
package app.tasks;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetRunnable  implements Runnable {

    public final int kind;
    public final Object sheet;
    public final int state;

    /**
     * The arguments are ordered sheet, state, kind, which differs from the order of the fields.
     */
    public SideSheetRunnable(Object sheet, int state, int kind) {
        this.kind = kind;
        this.sheet = sheet;
        this.state = state;
    }

    @Override
    public final void run() {
        Object target = this.sheet;
        switch (kind) {
            case 0:
                FontLoadCallback callback = (FontLoadCallback) target;
                callback.onFontFailed((int) this.state);
                return;
            default:
                SideSheetBehavior behavior =(SideSheetBehavior) target;
                View view = (View) behavior.B.get();
                // Nothing happens when B gives back null.
                if (view != null) {
                    behavior.z(view, false, (int) this.state);
            }
        }
    }
}
