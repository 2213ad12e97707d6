/*
 * Base for items placed on a comic: position, size, rotation and locked and flipped flags, shared
 * by image, text and drawing stickers. Jackson writes a "type" property and uses "image", "text"
 * or "drawing" to choose the subclass when reading. The parcel layout is two floats, three ints
 * and two bytes in a fixed order. Each subclass calls super to write and read these fields first,
 * then appends its own fields, so both sides must keep the same order.
 */
package mobi.evvaren.rage.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.io.Serializable;

@JsonIgnoreProperties(value = "stability")
@JsonTypeInfo(
	use = JsonTypeInfo.Id.NAME,
	include = JsonTypeInfo.As.PROPERTY,
	property = "type"
)
@JsonSubTypes({
	@JsonSubTypes.Type(value = StickerImage.class, name = "image"),
	@JsonSubTypes.Type(value = StickerText.class, name = "text"),
	@JsonSubTypes.Type(value = StickerDrawing.class, name = "drawing")
})
public class Sticker implements Parcelable, Serializable {

	// Jackson writes the type id as "type" itself, so this field stays out of the JSON.
	@JsonIgnore
	private String mType;

	@JsonProperty("posx")
	private float mPosX;

	@JsonProperty("posy")
	private float mPosY;

	@JsonProperty("width")
	private int mWidth;

	@JsonProperty("height")
	private int mHeight;

	@JsonProperty("rotation")
	private int mRotation;

	@JsonProperty("locked")
	private boolean mLocked;

	@JsonProperty("flipped")
	private boolean mFlipped;

	@JsonCreator
	public Sticker() {}

	// A new sticker always starts unrotated, unlocked and not flipped, whatever its size.
	public Sticker(final float x, final float y, final int w, final int h) {
		mPosX = x;
		mPosY = y;
		mWidth = w;
		mHeight = h;
		mRotation = 0;
		mLocked = false;
		mFlipped = false;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Parcel fields have no names, so Sticker(Parcel) must read in exactly this order.
		dest.writeFloat(mPosX);
		dest.writeFloat(mPosY);
		dest.writeInt(mWidth);
		dest.writeInt(mHeight);
		dest.writeInt(mRotation);
		// Each boolean takes one byte, 1 for true. When reading, any nonzero byte counts as true.
		dest.writeByte((byte) (mLocked ? 1 : 0));
		dest.writeByte((byte) (mFlipped ? 1 : 0));
	}

	public static final Creator<Sticker> CREATOR = new Creator<Sticker>() {
		@Override
		public Sticker createFromParcel(Parcel source) {
			return new Sticker(source);
		}

		@Override
		public Sticker[] newArray(int size) {
			return new Sticker[size];
		}
	};

	public Sticker(Parcel in) {
		mPosX = in.readFloat();
		mPosY = in.readFloat();
		mWidth = in.readInt();
		mHeight = in.readInt();
		mRotation = in.readInt();
		// Mirrors the byte encoding used in writeToParcel.
		mLocked = in.readByte() != 0;
		mFlipped = in.readByte() != 0;
	}

	@JsonGetter("posx")
	public float getPosX() {
		return mPosX;
	}

	@JsonSetter("posx")
	public void setPosX(float posX) {
		this.mPosX = posX;
	}

	@JsonGetter("posy")
	public float getPosY() {
		return mPosY;
	}

	@JsonSetter("posy")
	public void setPosY(float posY) {
		this.mPosY = posY;
	}

	@JsonGetter("width")
	public int getWidth() {
		return mWidth;
	}

	@JsonSetter("width")
	public void setWidth(int width) {
		this.mWidth = width;
	}

	@JsonGetter("height")
	public int getHeight() {
		return mHeight;
	}

	@JsonSetter("height")
	public void setHeight(int height) {
		this.mHeight = height;
	}

	@JsonGetter("rotation")
	public int getRotation() {
		return mRotation;
	}

	@JsonSetter("rotation")
	public void setRotation(int rotation) {
		this.mRotation = rotation;
	}

	@JsonGetter("locked")
	public boolean getLocked() {
		return mLocked;
	}

	@JsonSetter("locked")
	public void setLocked(boolean locked) {
		mLocked = locked;
	}

	@JsonGetter("flipped")
	public boolean getFlipped() {
		return mFlipped;
	}

	@JsonSetter("flipped")
	public void setFlipped(boolean flipped) {
		mFlipped = flipped;
	}

}
