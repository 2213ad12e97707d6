/*
 * Updates the sheet margin on each animation frame. It reads the animator's fraction and passes
 * it, with startMargin and 0, to Q1.a_2.c. The result and the layout params go to behavior.m.Q,
 * and the content view is then asked to lay out again.
 */
package sidesheet;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SlideAnimatorListener
        implements ValueAnimator.AnimatorUpdateListener {
    public final int startMargin;
    public final ViewGroup.MarginLayoutParams params;
    public final SideSheetBehavior behavior;
    public final View contentView;

    public SlideAnimatorListener(SideSheetBehavior sideSheetBehavior, ViewGroup.MarginLayoutParams marginLayoutParams, int i, View view) {
        this.behavior = sideSheetBehavior;
        this.params = marginLayoutParams;
        this.startMargin = i;
        this.contentView = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // This is the fraction after the animator's interpolator has been applied, not the raw
        // elapsed-time fraction.
        float fractionAnim = valueAnimator.getAnimatedFraction();
        this.behavior.m.Q(this.params, Q1.a_2.c(fractionAnim, this.startMargin, 0));
        // Changing fields on existing layout params has no visible effect until the next layout
        // pass, so each frame must request one.
        this.contentView.requestLayout();
    }

}
