/*
 * On close of a text sticker, stops watching the sticker's text field and removes its StickerText
 * from the comic model. It also drops the view from the zoom controller's delegates, so the closed
 * sticker is no longer saved or zoomed.
 */
package app.comic;

import android.text.TextWatcher;

import app.controls.StickerView;
import app.controls.TextStickerView;
import listeners.OnStickerCloseListener;
import mobi.evvaren.rage.models.StickerText;

/**
 * Callback to handle text sticker removal.
 */
public final class StickerTextRemoveAction implements OnStickerCloseListener {

    public final StickerEditorFragment editor;
    public final TextStickerView stickerView;
    public final TextWatcher watcher;
    public final StickerText sticker;

    public StickerTextRemoveAction(StickerEditorFragment editor, TextStickerView stickerView, TextChangeWatcher watcher, StickerText sticker) {
        this.editor = editor;
        this.stickerView = stickerView;
        this.watcher = watcher;
        this.sticker = sticker;
    }

    @Override
    public final void onClose(StickerView view) {
        // Detaching the watcher first stops later edits to the field from reaching the removed
        // model.
        stickerView.getMainView().removeTextChangedListener(watcher);
        editor.comicModel.getStickers().remove(sticker);
        editor.zoomController.delegates.remove(view);
    }
}
