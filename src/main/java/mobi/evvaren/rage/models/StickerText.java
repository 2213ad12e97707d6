/*
 * A text sticker that can be turned into JSON and back through Jackson, and into an Android Parcel
 * and back. Jackson builds it through the private no-argument constructor, then fills the
 * annotated fields and setters. The Parcel constructor reads values in exactly the order
 * writeToParcel writes them, with the Sticker data first.
 */
package mobi.evvaren.rage.models;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;


/**
 * Jackson skips a property named stability both when writing and when reading.
 */
@JsonIgnoreProperties({ "stability" })
public class StickerText extends Sticker implements Parcelable, Serializable {

    // Android uses this creator to rebuild instances from a Parcel.
    public static final Creator<StickerText> CREATOR = new StickerTextCreator(12);

    // Kept through shrinking because Jackson writes and reads these enums by constant name.
    @Keep
    public enum Typeface {SERIF, SANS}

    @Keep
    public enum TypeStyle {NORMAL, BOLD, ITALIC, BOLD_ITALIC}

    @JsonProperty("text")
    private String mText;

    @JsonProperty("align")
    private int mAlignment;

    @JsonProperty("textsize")
    private int mTextSize;

    @JsonProperty("typeface")
    private StickerText.Typeface mTypeface;

    @JsonProperty("typestyle")
    private StickerText.TypeStyle mTypeStyle;

    @JsonProperty("color")
    private int mColor;

    @JsonProperty("backcolor")
    private int mBackgroundColor;

    @JsonProperty("focused")
    private boolean mFocused;

    // Only Jackson calls this; every field starts at its default until the JSON values are
    // applied.
    @JsonCreator
    private StickerText()
    {

    }

    // Passes 0, y, 250 and 150 to the Sticker constructor. The text starts with alignment 0, size
    // 24, black on a white background, and not focused.
    public StickerText(float y, String text, StickerText.Typeface typeface, StickerText.TypeStyle typeStyle) {
        super(0F, y, 250, 150);

        mText = text;
        mAlignment = 0;
        mTextSize = 24;
        mTypeface = typeface;
        mTypeStyle = typeStyle;
        mColor = Color.BLACK;
        mBackgroundColor = Color.WHITE;
        mFocused = false;
    }

    public StickerText(Parcel in) {
        super(in);
        mText = in.readString();
        mAlignment = in.readInt();
        mTextSize = in.readInt();
        // -1 stands for null; any other value indexes values(). For example, 1 reads back as
        // Typeface.SANS. Reordering the enum constants changes what stored parcels mean.
        int tmpMTypeface = in.readInt();
        mTypeface = (tmpMTypeface == -1 ? null : Typeface.values()[tmpMTypeface]);
        int tmpMTypeStyle = in.readInt();
        mTypeStyle = (tmpMTypeStyle == -1 ? null : TypeStyle.values()[tmpMTypeStyle]);
        mColor = in.readInt();
        mBackgroundColor = in.readInt();
        // The boolean arrives as a byte; any nonzero value reads as true.
        mFocused = in.readByte() != 0;
    }

    @JsonGetter("bkcolor")
    public int getBackgroundColor()
    {
        return mBackgroundColor;
    }

    @JsonGetter("color")
    public int getColor()
    {
        return mColor;
    }

    @JsonGetter("text")
    public String getText()
    {
        return mText;
    }

    @JsonGetter("align")
    public int getTextAlignment() {
        return mAlignment;
    }

    @JsonGetter("textsize")
    public int getTextSize() {
        return mTextSize;
    }

    @JsonGetter("typestyle")
    public TypeStyle getTypeStyle() {
        return mTypeStyle;
    }

    @JsonGetter("typeface")
    public Typeface getTypeface() { return mTypeface; }

    @JsonGetter("focused")
    public boolean isFocused()
    {
        return mFocused;
    }

    @JsonSetter("bkcolor")
    public void setBackgroundColor(int backgroundColor)
    {
        mBackgroundColor = backgroundColor;
    }

    @JsonSetter("color")
    public void setColor(int color)
    {
        mColor = color;
    }

    @JsonSetter("focused")
    public void setFocused(boolean focused)
    {
        mFocused = focused;
    }

    @JsonSetter("text")
    public void setText(String text)
    {
        mText = text;
    }

    @JsonSetter("align")
    public void setTextAlignment(int alignment)
    {
        mAlignment = alignment;
    }

    @JsonSetter("textsize")
    public void setTextSize(int textSize)
    {
        mTextSize = textSize;
    }

    @JsonSetter("typestyle")
    public void setTypeStyle(TypeStyle typeStyle)
    {
        mTypeStyle = typeStyle;
    }

    @JsonSetter("typeface")
    public void setTypeface(Typeface typeface)
    {
        mTypeface = typeface;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Superclass data goes first so the layout matches super(in) in the Parcel constructor.
        super.writeToParcel(dest, flags);
        dest.writeString(mText);
        dest.writeInt(mAlignment);
        dest.writeInt(mTextSize);
        // Enums are written as ordinals, and null is written as -1 to match the reader.
        dest.writeInt(mTypeface == null ? -1 : mTypeface.ordinal());
        dest.writeInt(mTypeStyle == null ? -1 : mTypeStyle.ordinal());
        dest.writeInt(mColor);
        dest.writeInt(mBackgroundColor);
        dest.writeByte((byte) (mFocused ? 1 : 0));
    }
}
