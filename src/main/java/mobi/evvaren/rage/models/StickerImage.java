/*
 * A sticker that shows an image from a URL. New instances start at the origin with a fixed size.
 * In JSON the URL is stored under "img" through ImageUrlSerializer and ImageUrlDeserializer, and
 * the sticker is tagged with the type "image" from Sticker's subtype list. The parcel holds the
 * base sticker fields followed by the URL string.
 */
package mobi.evvaren.rage.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;

import java.io.Serializable;

import mobi.evvaren.rage.models.json.ImageUrlDeserializer;
import mobi.evvaren.rage.models.json.ImageUrlSerializer;

@JsonIgnoreProperties(value = "stability")
public class StickerImage extends Sticker implements Parcelable, Serializable {

	@JsonProperty("img")
	@JsonSerialize(using = ImageUrlSerializer.class)
	@JsonDeserialize(using = ImageUrlDeserializer.class)
	private String mImageUrl;

	@JsonCreator
	private StickerImage() {}

	public StickerImage(final String imageUrl) {
		// Every new image sticker starts at position 0,0 with a width and height of 170.
		super(0f, 0f, 170, 170);
		mImageUrl = imageUrl;
	}

	public StickerImage(final Parcel in) {
		super(in);
		mImageUrl = in.readString();
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(final Parcel dest, final int flags) {
		// The superclass fields are written first so that StickerImage(Parcel) can call super(in)
		// before reading the URL.
		super.writeToParcel(dest, flags);
		dest.writeString(mImageUrl);
	}

	public static final Creator<StickerImage> CREATOR = new Creator<StickerImage>() {
		@Override
		public StickerImage createFromParcel(final Parcel source) {
			return new StickerImage(source);
		}

		@Override
		public StickerImage[] newArray(final int size) {
			return new StickerImage[size];
		}
	};

	@JsonGetter("img")
	public String getImageUrl() {
		return mImageUrl;
	}

	@JsonSetter("img")
	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}
}
