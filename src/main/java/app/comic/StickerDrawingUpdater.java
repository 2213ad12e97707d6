/*
 * Sticker action listener that copies a drawing sticker's on-screen geometry into its
 * StickerDrawing model in dp. It then asks the editor fragment to refresh the sticker's arrows and
 * to centre the view in the zoom layout. Mode 0 stores the position; any other mode stores width,
 * height and rotation. Both modes convert px to dp with the context passed to the constructor.
 */
package app.comic;

import android.content.Context;

import listeners.OnStickerActionListener;
import app.controls.StickerView;
import app.fileio.ComicFileUtils;
import mobi.evvaren.rage.models.StickerDrawing;

public final class StickerDrawingUpdater implements OnStickerActionListener {
    public final int mode;
    public final StickerEditorFragment owner;

    public final Context context;

    public final StickerDrawing drawing;

    public StickerDrawingUpdater(StickerEditorFragment owner, StickerDrawing drawing,
                                 Context context, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.drawing = drawing;
        this.context = context;
    }

    @Override // listeners.OnStickerActionListener
    public final void onAction(StickerView view) {
        switch (this.mode) {
            case 0: {
                // getX and getY are view pixels, and pxToDp turns them into the
                // density-independent units that the model keeps.
                float x = view.getX();
                Context context = this.context;
                float posX = ComicFileUtils.pxToDp(context, x);
                StickerDrawing drawing = this.drawing;
                drawing.setPosX(posX);
                drawing.setPosY(ComicFileUtils.pxToDp(context, view.getY()));

                StickerEditorFragment owner = this.owner;
                owner.updateStickerArrows(view);
                owner.centerView(view, owner.zoomLayout);
                return;
            }
            default: {
                // Width and height are truncated to whole dp, and the rotation to whole degrees
                // toward zero, so 45.7° is stored as 45 and -45.7° as -45.
                float width = view.getWidth();
                Context context = this.context;
                int widthDp = (int) ComicFileUtils.pxToDp(context, width);
                StickerDrawing drawing = this.drawing;
                drawing.setWidth(widthDp);
                drawing.setHeight((int) ComicFileUtils.pxToDp(context, view.getHeight()));
                drawing.setRotation((int) view.getRotation());

                StickerEditorFragment owner = this.owner;
                owner.updateStickerArrows(view);
                owner.centerView(view, owner.zoomLayout);
                return;
            }
        }
    }
}
