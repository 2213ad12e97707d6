/*
 * Picasso target that puts a loaded bitmap either into an image sticker on the comic (first
 * constructor, mode 0) or into a plain ImageView (second constructor, mode 1). In mode 0,
 * applyBitmap sizes the sticker to the bitmap's aspect ratio, writes the size in dp into the
 * StickerImage, and places a new sticker just above the bottom of the pages; a ScheduledAction is
 * then posted to the view. In mode 1 the bitmap is set and the activity's options menu is rebuilt.
 * On failure, both modes use a bitmap from drawableToBitmap and follow the same path. Each path
 * ends by clearing a view tag.
 */
package app.comic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import app.controls.ImageStickerView;
import app.fileio.ComicFileUtils;
import mobi.evvaren.rage.models.StickerImage;

/**
 * Picasso holds a Target only by a weak reference, so whoever starts the load must keep this
 * object reachable until a callback arrives.
 */
public final class StickerImageLoader implements Target {
    /**
     * The constructor fixes the mode. target is a StickerImage in mode 0 and a FragmentActivity in
     * mode 1, and each path casts it to match.
     */
    public final int mode;
    public final StickerEditorFragment owner;
    public final View view;
    public final Object target;
    public final Context context;

    public StickerImageLoader(StickerEditorFragment owner, ImageStickerView view, Context context,
                              StickerImage target) {
        this.mode = 0;
        this.owner = owner;
        this.view = view;
        this.context = context;
        this.target = target;
    }

    public StickerImageLoader(StickerEditorFragment owner, ImageView view, FragmentActivity target,
                              Context context) {
        this.mode = 1;
        this.owner = owner;
        this.view = view;
        this.target = target;
        this.context = context;
    }

    /**
     * No placeholder is shown while the bitmap loads.
     */
    @Override // com.squareup.picasso.Target
    public final void onPrepareLoad(Drawable placeHolderDrawable) {
    }

    @Override // com.squareup.picasso.Target
    public final void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        switch (this.mode) {
            case 0: {
                // applyBitmap runs right away, so the size, position and model are set before the
                // posted ScheduledAction runs on a later UI pass.
                this.applyBitmap(bitmap);
                ImageStickerView stickerView = (ImageStickerView) this.view;
                ScheduledAction runnable = new ScheduledAction(this, stickerView, 0);
                stickerView.post(runnable);
                stickerView.getMainView().setTag(null);
                return;
            }
            default: {
                ImageView imageView = (ImageView) this.view;
                if (imageView != null) {
                    imageView.setImageBitmap(bitmap);
                    ((FragmentActivity) this.target).invalidateOptionsMenu();
                }
                imageView.setTag(null);
                return;
            }
        }
    }

    public void applyBitmap(Bitmap bitmap) {
        // The ratio is width over height: a 400×200 bitmap gives 2.0.
        float ratio = bitmap.getWidth() / (float) bitmap.getHeight();
        ImageStickerView stickerView = (ImageStickerView) this.view;
        stickerView.setAspectRatio(ratio);
        ImageView imageView = stickerView.getMainView();
        ViewGroup.LayoutParams params = stickerView.getLayoutParams();
        // The margin on each side is taken off the width, the rest is divided by the ratio, and
        // the margins are added back. A width of 600px, a margin of 20px and a ratio of 2 give
        // (600 − 40) / 2 + 40 = 320px.
        params.height = Math.round(((params.width - (stickerView.getMargin() * 2)) / ratio) + (stickerView.getMargin() * 2));
        Context context = this.context;
        float minHeight = ComicFileUtils.dpToPx(context, 170);
        // 170dp is a height floor. A shorter result is reset to 170dp tall, with the width
        // rescaled. At density 2 with ratio 2 this gives 340px tall and 680px wide.
        if (params.height < minHeight) {
            params.width = (int) (ratio * minHeight);
            params.height = (int) minHeight;
        }
        // The initial size given to the view is always a 170dp square, whatever layout size was
        // computed above.
        int width = ComicFileUtils.dpToPx(context, 170);
        int height = ComicFileUtils.dpToPx(context, 170);
        stickerView.setInitialWidthInPx(width);
        stickerView.setInitialHeightInPx(height);
        // The model stores the final layout size in dp, truncated.
        int stickerWidth = (int) ComicFileUtils.pxToDp(context, params.width);
        StickerImage sticker = (StickerImage) this.target;
        sticker.setWidth(stickerWidth);
        sticker.setHeight((int) ComicFileUtils.pxToDp(context, params.height));
        // Only a posY of exactly 0 triggers the default placement.
        if (sticker.getPosY() == 0.0f) {
            // Each page counts as 240dp, and the sticker is placed so its bottom sits 5dp above
            // the end of the last page. With 3 pages and a 100dp-tall sticker: 720 − 100 − 5 =
            // 615dp.
            int pagesBottom = this.owner.comicModel.getPageCount() * 240;
            int stickerTop = pagesBottom - ((int) ComicFileUtils.pxToDp(context, params.height));
            int bottomGap = 5;
            // The view's y is set in px and the model's y in dp, both from the same dp value.
            float posYInPx = ComicFileUtils.dpToPx(context, stickerTop - bottomGap);
            stickerView.setY(posYInPx);
            sticker.setPosY(stickerTop - bottomGap);
        }
        imageView.setImageBitmap(bitmap);
        // The sticker becomes visible only after it has been sized, placed and filled.
        stickerView.setVisibility(View.VISIBLE);
    }

    @Override // com.squareup.picasso.Target
    public final void onBitmapFailed(Exception e, Drawable errorDrawable) {
        // Both modes show a bitmap from drawableToBitmap instead, capped at the owner's maximum
        // bitmap width and height.
        switch (this.mode) {
            case 0: {
                StickerEditorFragment owner = this.owner;
                int width = owner.maxBitmapWidth;
                int height = owner.maxBitmapHeight;
                Bitmap bitmap = ComicFileUtils.drawableToBitmap(this.context, width, height);
                this.applyBitmap(bitmap);
                ImageStickerView stickerView = (ImageStickerView) this.view;
                // The action is queued on the view's UI thread instead of running inline. Its last
                // argument is 1 here and 0 in onBitmapLoaded.
                ScheduledAction runnable = new ScheduledAction(this, stickerView, 1);
                stickerView.post(runnable);
                stickerView.getMainView().setTag(null);
                return;
            }
            default: {
                ImageView imageView = (ImageView) this.view;
                Context context = this.context;
                // A null context skips the fallback bitmap.
                if (context != null) {
                    StickerEditorFragment owner = this.owner;
                    int width = owner.maxBitmapWidth;
                    int height = owner.maxBitmapHeight;
                    Bitmap drawableBitmap = ComicFileUtils.drawableToBitmap(context, width, height);
                    if (imageView != null) {
                        imageView.setImageBitmap(drawableBitmap);
                        ((FragmentActivity) this.target).invalidateOptionsMenu();
                    }
                }
                imageView.setTag(null);
                return;
            }
        }
    }
}
