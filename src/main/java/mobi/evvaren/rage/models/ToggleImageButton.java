/*
 * An image button that flips its checked state on each click and shows drawableOn or drawableOff
 * to match. The constructor loads both drawables from resource ids in the styled attributes. Each
 * setter and each layout pass reapplies the image. When the drawable for the current state is
 * null, the image already shown stays.
 */
package mobi.evvaren.rage.models;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.core.content.ContextCompat;

import app.picker.ThemeAttrs;

public class ToggleImageButton extends AppCompatImageButton {

    public Drawable drawableOn, drawableOff;
    public boolean checked;

    public ToggleImageButton(final Context context, AttributeSet attrs) {
        super(context, attrs);

        final TypedArray themeAttrs = context.obtainStyledAttributes(attrs, ThemeAttrs.themeAttrs,
                0, 0);

        // Attribute index 1 supplies the on image and index 0 the off image; -1 is returned when
        // an attribute is absent.
        @DrawableRes int drawableOnResId = themeAttrs.getResourceId(1,  -1);
        @DrawableRes int drawableOffResId = themeAttrs.getResourceId(0,  -1);

        drawableOn = ContextCompat.getDrawable(context, drawableOnResId);
        drawableOff = ContextCompat.getDrawable(context,  drawableOffResId);

        // The TypedArray goes back to the system once both ids are read, so it must not be touched
        // after this.
        themeAttrs.recycle();
    }

    public final void updateImage() {
        if(checked && drawableOn != null) {
            setImageDrawable(drawableOn);
        } else if(!checked && drawableOff != null) {
            setImageDrawable(drawableOff);
        }
    }

    @Override
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Reapplying on layout makes the inflated button show the image for its initial state.
        updateImage();
    }

    @Override
    public final boolean performClick() {
        // The state flips before super.performClick, so click listeners already see the new
        // checked value.
        setChecked(!checked);
        return super.performClick();
    }

    public void setDrawableOff(Drawable drawableOff) {
        this.drawableOff = drawableOff;
        updateImage();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        updateImage();
    }

    public void setDrawableOn(Drawable drawableOn) {
        this.drawableOn = drawableOn;
        updateImage();
    }
}
