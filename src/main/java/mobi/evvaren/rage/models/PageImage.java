/*
 * A page whose content is a single image URL, and the public constructor fixes its format to
 * FULL_IMAGE. In JSON the URL is stored under "img" through ImageUrlSerializer and
 * ImageUrlDeserializer, and the page carries the type "image" from Page's subtype list. The parcel
 * holds the base format int followed by the URL string.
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
public class PageImage extends Page implements Parcelable, Serializable {

	@JsonProperty("img")
	@JsonSerialize(using = ImageUrlSerializer.class)
	@JsonDeserialize(using = ImageUrlDeserializer.class)
	private String mImageUrl;

	@JsonCreator
	private PageImage() {}

	public PageImage(String imgUrl) {
		super(Format.FULL_IMAGE);
		mImageUrl = imgUrl;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// The superclass fields are written first so that PageImage(Parcel) can call super(in) and
		// then read the string at the right position.
		super.writeToParcel(dest, flags);
		dest.writeString(mImageUrl);
	}

	public PageImage(final Parcel in) {
		super(in);
		mImageUrl = in.readString();
	}

	@JsonGetter("img")
	public String getImageUrl() {
		return mImageUrl;
	}

	@JsonSetter("img")
	public void setImageUrl(String imageUrl) {
		mImageUrl = imageUrl;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	/**
	 * When the model's page list is parcelled, the concrete class is recorded and its own CREATOR
	 * is used to rebuild it. That lets an image page come back as a PageImage with its URL.
	 */
	public static final Creator<PageImage> CREATOR = new Creator<PageImage>() {
		@Override
		public PageImage createFromParcel(final Parcel source) {
			return new PageImage(source);
		}

		@Override
		public PageImage[] newArray(final int size) {
			return new PageImage[size];
		}
	};
}
