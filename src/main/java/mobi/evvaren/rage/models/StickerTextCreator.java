/*
 * Rebuilds StickerText objects from a Parcel through StickerText's Parcel constructor, and makes
 * typed arrays for Android's Parcelable machinery.
 */
package mobi.evvaren.rage.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The Parcelable creator of StickerText (kind 12).
 */
public final class StickerTextCreator implements Parcelable.Creator<StickerText> {
    public final int kind;

    public StickerTextCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public StickerText createFromParcel(Parcel source) {
        return new StickerText(source);
    }

    @Override
    public StickerText[] newArray(int size) {
        // The returned array holds only nulls until the framework fills it.
        return new StickerText[size];
    }
}
