package ui;

import android.os.Parcel;
import android.os.Parcelable;

import mobi.evvaren.rage.models.StickerText;

/**
 * The Parcelable creator of StickerText (kind 12).
 */
public final class StickerEditorFragment implements Parcelable.Creator<StickerText> {
    public final int kind;

    public StickerEditorFragment(int kind) {
        this.kind = kind;
    }

    @Override
    public StickerText createFromParcel(Parcel source) {
        return new StickerText(source);
    }

    @Override
    public StickerText[] newArray(int size) {
        return new StickerText[size];
    }
}
