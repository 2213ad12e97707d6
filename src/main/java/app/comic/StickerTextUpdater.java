/*
 * Sticker action listener for text stickers. Mode 0 writes the view's position into the
 * StickerText model in dp; any other mode writes the view's size. In both modes the editor
 * fragment then centres the view in its zoom layout and refreshes the sticker arrows. Unlike the
 * drawing listener, rotation is never stored.
 */
package app.comic;

import android.content.Context;

import listeners.OnStickerActionListener;
import app.controls.StickerView;
import app.fileio.ComicFileUtils;
import mobi.evvaren.rage.models.StickerText;

public final class StickerTextUpdater implements OnStickerActionListener {
    public final int mode;
    public final StickerEditorFragment owner;

    public final Context context;

    public final StickerText text;

    public StickerTextUpdater(StickerEditorFragment owner, StickerText text, Context context,
                              int mode) {
        this.mode = mode;
        this.owner = owner;
        this.text = text;
        this.context = context;
    }

    @Override // listeners.OnStickerActionListener
    public final void onAction(StickerView view) {
        switch (this.mode) {
            case 0: {
                // x and y are converted separately, with the same context.
                float x = view.getX();
                Context context = this.context;
                float posX = ComicFileUtils.pxToDp(context, x);
                StickerText text = this.text;
                text.setPosX(posX);
                text.setPosY(ComicFileUtils.pxToDp(context, view.getY()));

                StickerEditorFragment owner = this.owner;
                // Here centring comes before the arrow refresh, the opposite order to
                // StickerDrawingUpdater.
                owner.centerView(view, owner.zoomLayout);

                owner.updateStickerArrows(view);
                return;
            }
            default: {
                float width = view.getWidth();
                Context context = this.context;
                // Sizes are truncated to whole dp: 101.9dp is stored as 101.
                int widthDp = (int) ComicFileUtils.pxToDp(context, width);
                StickerText text = this.text;
                text.setWidth(widthDp);
                text.setHeight((int) ComicFileUtils.pxToDp(context, view.getHeight()));

                StickerEditorFragment owner = this.owner;
                owner.centerView(view, owner.zoomLayout);

                owner.updateStickerArrows(view);
                return;
            }
        }
    }
}
