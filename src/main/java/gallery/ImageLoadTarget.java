/*
 * A Picasso Target that writes into a bare ImageView when kind is 0, or into the imageView of an
 * ImageViewHolder for any other kind. Before a load starts it shows the access-time drawable. On
 * failure it shows a square bitmap from ComicFileUtils.drawableToBitmap, sized to
 * default_sticker_size_sending in pixels; on success it shows the loaded bitmap. The failure and
 * success callbacks clear the view tag that the adapters point at this object, which ends the
 * strong reference holding the target.
 */
package gallery;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.fileio.ComicFileUtils;

import mobi.evvaren.rage.R;

public final class ImageLoadTarget implements Target {
    /**
     * Must match kind: an ImageView for 0, an ImageViewHolder otherwise. A mismatch throws
     * ClassCastException in the first callback.
     */
    public final Object target;
    /**
     * Only 0 is tested; every other value, including the 1 that ImageAdapter passes, takes the
     * holder branch.
     */
    public final int kind;

    public ImageLoadTarget(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
        Object target = this.target;
        // Shows the access-time drawable but leaves the view tag in place, unlike the other two callbacks.
        int i = this.kind;
        // With kind 0 a null target throws NullPointerException at getContext, while the holder
        // branch checks the holder, its view and the context before drawing.
        switch (i) {
            case 0:
                ImageView thumbnail = (ImageView) target;
                Context context = thumbnail.getContext();
                if (context != null) {
                    thumbnail.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_access_time_24dp));
                }
                break;
            default:
                ImageViewHolder holder = (ImageViewHolder) target;
                if (holder != null) {
                    View view = holder.imageView;
                    if (view != null) {
                        Context context1 = view.getContext();
                        if (context1 != null) {
                            Resources resources = context1.getResources();
                            // Passing a null theme loads the same drawable that ContextCompat
                            // loads in the kind-0 branch.
                            Drawable drawable = ResourcesCompat.getDrawable(resources, R.drawable.ic_access_time_24dp, null);
                            holder.imageView.setImageDrawable(drawable);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
        int i = this.kind;
        switch (i) {
            case 0:
                ImageView thumbnail = (ImageView) this.target;
                Context context = thumbnail.getContext();
                if (context != null) {
                    // getDimensionPixelSize already returns an int, so the round trip through
                    // float keeps the value. A size of 48 pixels gives a 48 by 48 bitmap.
                    int iconPixels = (int) (float) context.getResources().getDimensionPixelSize(R.dimen.default_sticker_size_sending);
                    thumbnail.setImageBitmap(ComicFileUtils.drawableToBitmap(context, iconPixels, iconPixels));
                }
                // For a bare view the tag is cleared even when the context is null and no bitmap
                // was set. In the holder branch the tag is cleared only when the holder, view and
                // context are all non-null.
                thumbnail.setTag(null);
                break;
            default:
                ImageViewHolder holder = (ImageViewHolder) this.target;
                if (holder != null) {
                    View view = holder.imageView;
                    if (view != null) {
                        Context context1 = view.getContext();
                        if (context1 != null) {
                            int iconPixels1 = (int) (float) context1.getResources().getDimensionPixelSize(R.dimen.default_sticker_size_sending);
                            Bitmap bitmap = ComicFileUtils.drawableToBitmap(context1, iconPixels1, iconPixels1);
                            holder.imageView.setImageBitmap(bitmap);
                            holder.imageView.setTag(null);
                        }
                    }
                }
                break;
        }
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Unlike the other two callbacks, this one checks nothing for null, so a null target or
        // holder image view throws NullPointerException.
        int i = this.kind;
        switch (i) {
            case 0:
                ImageView thumbnail = (ImageView) this.target;
                thumbnail.setImageBitmap(bitmap);
                // Clearing the tag drops the view's strong reference to this target once the image
                // is shown.
                thumbnail.setTag(null);
                break;
            default:
                ImageViewHolder holder = (ImageViewHolder) this.target;
                holder.imageView.setImageBitmap(bitmap);
                holder.imageView.setTag(null);
                break;
        }
    }
}
