package listeners;

/**
 * Set on image stickers; the flip button writes the new state into its StickerLockListener's image.
 */
public interface OnStickerFlippedListener {
}
