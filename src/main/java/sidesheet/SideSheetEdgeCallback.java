/*
 * Supplies side-specific geometry for a SideSheetBehavior. Every override switches on edge: case 0
 * works with left margins and the layout's left coordinate, and any other value with right margins
 * and the right coordinate. Results are computed from the behavior's x, y, z, A and w fields and
 * the sheet view's bounds. The helpers r and s feed B and c, so a change to either shifts those
 * thresholds and fractions too. SlideAnimatorListener calls Q on behavior.m for each frame.
 */
package sidesheet;

import D3.e_2;

import android.view.View;
import android.view.ViewGroup;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.sidesheet.SideSheetBehavior;

public final class SideSheetEdgeCallback
        extends e_2 {
    /**
     * Only 0 is tested in every switch, so any nonzero edge behaves like the second branch.
     */
    public SideSheetEdgeCallback(SideSheetBehavior behavior, int i) {
        super();
        this.edge = i;
        this.behavior = behavior;
    }

    /**
     * Edge 0 accepts positive velocity and the other edge negative velocity; a velocity of exactly
     * 0 returns false for both.
     */
    @Override
    public final boolean A(float velocity) {
        int i = this.edge;
        float f = 0.0f;
        switch (i) {
            case 0:
                return velocity > f;
            default:
                if (velocity < f) {

                    return true;
                } else {

                    return false;
                }
        }

    }

    /**
     * With x = 300 and A = z = 0, edge 0 gives r() = 0 and s() = -300, so the bound is (0 + 300) /
     * 2 = 150. With y = 1000 and x = 300, the other edge gives r() = 700 and a bound of (700 +
     * 1000) / 2 = 850.
     */
    @Override
    public final boolean B(View sheet) {
        int i = this.edge;
        switch (i) {
            case 0:
                if (sheet.getRight() < (r() - s()) / 2) {

                    return true;
                } else {

                    return false;
                }
            default:
                int left = sheet.getLeft();
                SideSheetBehavior behavior = this.behavior;
                if (left > (r() + behavior.y) / 2) {

                    return true;
                } else {

                    return false;
                }
        }

    }

    /**
     * Both branches apply the same rule: horizontal speed must exceed vertical speed and 500.
     * (600, 100) passes, while (600, 700) and (400, 0) fail.
     */
    @Override
    public final boolean D(float xVelocity, float yVelocity) {
        int i = this.edge;
        switch (i) {
            case 0:
                if (Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    if (Math.abs(xVelocity) > 500) {
                        return true;
                    }
                }
                return false;
            default:
                if (Math.abs(xVelocity) > Math.abs(yVelocity)) {
                    if (Math.abs(xVelocity) > 500) {
                        return true;
                    }
                }
                return false;
        }

    }

    /**
     * The 0.5 tolerance treats sub-pixel results as zero. For example, left -10 with w = 20 and
     * progress 0.5 gives -10 + 10 = 0, which returns false.
     */
    @Override
    public final boolean O(View sheet, float predictiveBackProgress) {

        int i = this.edge;
        switch (i) {
            case 0:
                float left = (float) sheet.getLeft();
                float leftShift = this.behavior.w * predictiveBackProgress;
                return Math.abs(left + leftShift) > 0.5f;
            default:
                float right = (float) sheet.getRight();
                float rightShift = predictiveBackProgress * this.behavior.w;
                return Math.abs(right + rightShift) > 0.5f;
        }

    }

    @Override
    public final void Q(ViewGroup.MarginLayoutParams marginLayoutParams, int i) {
        switch (this.edge) {
            case 0:
                marginLayoutParams.leftMargin = i;
                break;
            default:
                marginLayoutParams.rightMargin = i;
                break;
        }
    }

    /**
     * Edge 0 copies margin, while the other edge ignores margin and uses y - position. With y =
     * 1000 and position 700 the right margin becomes 300. When position exceeds y, neither margin
     * changes.
     */
    @Override
    public final void R(ViewGroup.MarginLayoutParams marginLayoutParams, int position, int margin) {
        switch (this.edge) {
            case 0:
                if (position <= this.behavior.y) {
                    marginLayoutParams.leftMargin = margin;
                    break;
                }
                break;
            default:
                SideSheetBehavior sideSheetBehavior = this.behavior;
                int i = sideSheetBehavior.y;
                if (position <= i) {
                    marginLayoutParams.rightMargin = i - position;
                    break;
                }
                break;
        }
    }

    /**
     * Returns the same margin as p for each edge.
     */
    @Override
    public final int b(ViewGroup.MarginLayoutParams marginLayoutParams) {
        switch (this.edge) {
            case 0:
                return marginLayoutParams.leftMargin;
            default:
                return marginLayoutParams.rightMargin;
        }
    }

    /**
     * Maps i to a fraction between s() and r(). For edge 0 with s() = -300 and r() = 0, i = -150
     * gives 150 / 300 = 0.5. The other edge uses (y - i) / (y - r()), so y = 1000, r() = 700 and i
     * = 850 give 0.5. In float arithmetic, equal bounds yield NaN or Infinity rather than an
     * exception.
     */
    @Override
    public final float c(int i) {
        int side = this.edge;
        switch (side) {
            case 0:
                float minOffset = (float) s();
                return ((float) i - minOffset) / ((float) r() - minOffset);
            default:
                float maxOffset = (float) r();
                return ((float) this.behavior.y - ((float) i)) / (((float) this.behavior.y) - maxOffset);
        }
    }

    @Override
    public final int p(ViewGroup.MarginLayoutParams marginLayoutParams) {
        switch (this.edge) {
            case 0:
                return marginLayoutParams.leftMargin;
            default:
                return marginLayoutParams.rightMargin;
        }
    }

    /**
     * Clamped at 0. On the second edge, y = 1000, x = 300 and A = 20 give 680, while x + A above y
     * gives 0.
     */
    @Override
    public final int r() {
        switch (this.edge) {
            case 0:
                SideSheetBehavior sideSheetBehavior = this.behavior;
                return Math.max(0, sideSheetBehavior.z + sideSheetBehavior.A);
            default:
                SideSheetBehavior sideSheetBehavior2 = this.behavior;
                return Math.max(0, sideSheetBehavior2.y - sideSheetBehavior2.x - sideSheetBehavior2.A);
        }
    }

    /**
     * Edge 0 returns -x - A, so x = 300 and A = 20 give -320; the other edge returns y unchanged.
     */
    @Override
    public final int s() {
        switch (this.edge) {
            case 0:
                SideSheetBehavior sideSheetBehavior = this.behavior;
                return -sideSheetBehavior.x - sideSheetBehavior.A;
            default:
                return this.behavior.y;
        }
    }

    @Override
    public final int u() {
        switch (this.edge) {
            case 0:
                return this.behavior.A;
            default:
                return this.behavior.y;
        }
    }

    @Override
    public final int v() {
        switch (this.edge) {
            case 0:
                // Edge 0 returns -x, so x = 300 gives -300; the other edge reuses r().
                return -this.behavior.x;
            default:
                return r();
        }
    }

    /**
     * The view's outer side is pushed outward by A: its right edge plus A for edge 0, its left
     * edge minus A otherwise.
     */
    @Override
    public final int w(View view) {
        switch (this.edge) {
            case 0:
                return view.getRight() + this.behavior.A;
            default:
                return view.getLeft() - this.behavior.A;
        }
    }

    @Override
    public final int x(CoordinatorLayout coordinatorLayout) {
        switch (this.edge) {
            case 0:
                return coordinatorLayout.getLeft();
            default:
                return coordinatorLayout.getRight();
        }
    }

    /**
     * Returns 1 for edge 0 and 0 for any other edge, the reverse of the edge value itself.
     */
    @Override
    public final int y() {
        switch (this.edge) {
            case 0:
                return 1;
            default:
                return 0;
        }
    }

    public final int edge;

    public final SideSheetBehavior behavior;

}
