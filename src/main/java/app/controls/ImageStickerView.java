package app.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;

/**
 * Sticker whose main view is an ImageView filling the frame, inset by the inherited margin on
 * every side.
 */
public final class ImageStickerView extends StickerView
{
    public ImageView imageView;

    /**
     * Constructor.
     *
     * @param context  Context.
     * @param viewWidth Selected view width.
     * @param viewHeight Selected view height.
     */
    public ImageStickerView(final Context context, final int viewWidth, final int viewHeight)
    {
        super(context, viewWidth, viewHeight);
    }

    @Override
    public final void initView(final Context context)
    {
        // The image view is added before super.initView runs, so it comes earlier in child order
        // than anything that call adds.
        this.imageView = new ImageView(context);

        // FIT_CENTER keeps the aspect ratio and centres the image inside the margins.
        this.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        final FrameLayout.LayoutParams imageParams
                = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);

        imageParams.setMargins(this.margin, this.margin, this.margin, this.margin);

        this.addView(this.imageView, imageParams);

        super.initView(context);
    }

    /**
     * Gets the image bitmap. The image source must be a {@link BitmapDrawable}.
     *
     * @return Bitmap of the image source.
     */
    public Bitmap getImageBitmap()
    {
        // The cast fails with ClassCastException for any other drawable type, and getBitmap throws
        // NullPointerException when no drawable is set.
        final BitmapDrawable bitmapDrawable = (BitmapDrawable) this.imageView.getDrawable();
        return bitmapDrawable.getBitmap();
    }

    /**
     * Sets image bitmap.
     *
     * @param bitmap New bitmap.
     */
    @SuppressWarnings("unused")
    public void setImageBitmap(final Bitmap bitmap)
    {
        this.imageView.setImageBitmap(bitmap);
    }

    /**
     * Sets the image to draw
     *
     * @param drawable to set
     */
    public void setImageDrawable(final Drawable drawable)
    {
        this.imageView.setImageDrawable(drawable);
    }

    /**
     * Sets the image to draw
     *
     * @param drawableResId to set
     */
    public void setImageResource(@DrawableRes final int drawableResId)
    {
        this.imageView.setImageResource(drawableResId);
    }

    /**
     * Gets main view for sticker, in this case image view.
     *
     * @return Main view (image view) for sticker.
     */
    @Override
    public ImageView getMainView()
    {
        return this.imageView;
    }
}
