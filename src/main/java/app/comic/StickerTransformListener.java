package app.comic;

import android.content.Context;

import app.controls.StickerView;
import listeners.OnStickerActionListener;
import mobi.evvaren.rage.models.StickerImage;
import app.fileio.ComicFileUtils;

/**
 * Unified lambda replacement for multiple OnStickerActionListener instances on the editor class.
 */
public final class StickerTransformListener implements OnStickerActionListener {

    /**
     * Kind 0 stores the sticker's position after a move. Any other kind stores its size and
     * rotation.
     */
    public final int kind;
    public final StickerEditorFragment editor;
    public final StickerImage image;
    public final Context context;

    public StickerTransformListener(StickerEditorFragment editor, StickerImage image, Context context, int kind) {
        this.kind = kind;
        this.editor = editor;
        this.image = image;
        this.context = context;
    }

    @Override
    public final void onAction(StickerView view) {
        switch (kind) {
            case 0:
                // Persist the view's position in dp.
                float pxX = view.getX();
                float pxY = view.getY();
                // Update our sticker X and Y position.
                image.setPosX(ComicFileUtils.pxToDp(context, pxX));
                image.setPosY(ComicFileUtils.pxToDp(context, pxY));

                // After every transform the view is recentered in the zoom layout and its arrows
                // refresh.
                editor.centerView(view, editor.zoomLayout);
                editor.updateStickerArrows(view);
                break;
            default:
                // Persist the view's size in dp and its rotation.
                float pxWidth = view.getWidth();
                float pxHeight = view.getHeight();
                // Casting to int truncates, so a width of 120.7 dp is stored as 120.
                int width = (int) ComicFileUtils.pxToDp(context, pxWidth);
                int height = (int) ComicFileUtils.pxToDp(context, pxHeight);
                // Update our sticker size.
                image.setWidth(width);
                image.setHeight(height);

                // Get and persist our sticker rotation.
                float rot = view.getRotation();
                // Rotation is truncated too, so 45.9 degrees is stored as 45.
                image.setRotation((int) rot);

                editor.centerView(view, editor.zoomLayout);
                editor.updateStickerArrows(view);
                break;
        }
    }
}
