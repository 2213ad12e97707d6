/*
 * Builds a context for a view that carries the theme named by the materialThemeOverlay attribute,
 * then layers the view's own theme attribute over it. The overlay id is resolved from the
 * attribute set with the given default style attribute and resource. When no overlay is set, or
 * the context is already a ThemedContext for that same overlay id, the original context comes back
 * unchanged and no wrapper is made.
 */
package app.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.material.MaterialAttr;
import app.view.ThemedContext;

public abstract class ThemeOverlayHelper {
    /**
     * Index 0 is android:theme and index 1 the second theme attribute; the reads below rely on
     * this order.
     */
    public static final int[] themeAttrs = {android.R.attr.theme, MaterialAttr.theme};
    public static final int[] overlayAttrs = {MaterialAttr.materialThemeOverlay};

    // Wraps the context in the materialThemeOverlay theme and re-applies the view's own theme on top of it.
    public static Context createOverlayContext(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, overlayAttrs, defStyleAttr, defStyleRes);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        // Skipping the wrap here stops a nested view from stacking a second identical overlay on a
        // context that already carries it.
        boolean alreadyApplied = (context instanceof ThemedContext) && ((ThemedContext) context).themeResource == resourceId;
        if (resourceId == 0 || alreadyApplied) {
            return context;
        }
        ThemedContext themedContext = new ThemedContext(context, resourceId);
        // Read from the unwrapped context with no default style, so only themes set on the view
        // itself, or through its style attribute, are found.
        TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(attributeSet, themeAttrs);
        int resourceId2 = obtainStyledAttributes2.getResourceId(0, 0);
        int resourceId3 = obtainStyledAttributes2.getResourceId(1, 0);
        obtainStyledAttributes2.recycle();
        // Falls back to the second theme attribute when android:theme is not set.
        if (resourceId2 == 0) {
            resourceId2 = resourceId3;
        }
        if (resourceId2 != 0) {
            // Forcing the style lets the view's own theme replace any value the overlay already
            // set.
            themedContext.getTheme().applyStyle(resourceId2, true);
        }
        return themedContext;
    }
}
