package app.tasks;

import callbacks.OnTextAlignListener;

/**
 * Holds a text sticker's editor fragment (owner) and its StickerText (item).
 */
public final class StickerHolder implements OnTextAlignListener {
    public final Object owner;
    public final Object item;
    public final int kind;

    public StickerHolder(Object owner, Object item, int kind, boolean unused) {
        this.owner = owner;
        this.item = item;
        this.kind = kind;
    }
}
