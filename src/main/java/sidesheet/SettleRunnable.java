/*
 * Implements v_2 so that b, whatever view it receives, calls w on the side sheet behavior with the
 * state fixed at construction and then returns true.
 */
package sidesheet;

import P.v_2;

import android.view.View;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SettleRunnable implements v_2 {
    public final int state;
    public final SideSheetBehavior behavior;

    public SettleRunnable(SideSheetBehavior sideSheetBehavior, int i) {

        this.behavior = sideSheetBehavior;
        this.state = i;
    }

    @Override
    public final boolean b(View view) {
        // The view argument is ignored; the state comes only from the constructor.
        this.behavior.w(this.state);
        return true;
    }

}
