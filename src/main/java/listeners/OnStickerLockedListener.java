package listeners;

/**
 * Told the new lock state after the lock button toggled it.
 */
public interface OnStickerLockedListener {
    void onLocked(boolean locked);
}
