package callbacks;

/**
 * Set on a text sticker; its align, size and focus callers cast it to app.tasks.StickerHolder.
 */
public interface OnTextAlignListener {
}
