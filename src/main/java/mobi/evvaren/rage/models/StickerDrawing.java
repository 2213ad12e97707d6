/*
 * A sticker that holds a drawn bitmap wrapped in a ProxyBitmap. The wrapper, not the raw Bitmap,
 * is what gets parcelled and stored in JSON under "proxy", and getBitmap unwraps it. The parcel
 * holds the base sticker fields followed by the ProxyBitmap.
 */
package mobi.evvaren.rage.models;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;

import mobi.evvaren.rage.misc.ProxyBitmap;

@JsonIgnoreProperties(value = "stability")
public class StickerDrawing extends Sticker implements Parcelable, Serializable {

	@JsonProperty("proxy")
	private ProxyBitmap mProxyBitmap;

	public StickerDrawing(final float x, final float y, final int width, final int height, final Bitmap bitmap) {
		super(x, y, width, height);
		mProxyBitmap = new ProxyBitmap(bitmap);
	}

	public StickerDrawing(final Parcel in) {
		super(in);

		// API 33 and later use the typed readParcelable overload, and older releases use the
		// class-loader form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			mProxyBitmap = in.readParcelable(ProxyBitmap.class.getClassLoader(), ProxyBitmap.class);
		else
			mProxyBitmap = in.readParcelable(ProxyBitmap.class.getClassLoader());
	}

	@JsonCreator
	private StickerDrawing() {}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(final Parcel dest, final int flags) {
		super.writeToParcel(dest, flags);
		// writeParcelable records the class name, so readParcelable in the Parcel constructor can
		// find the right CREATOR. A null proxy reads back as null.
		dest.writeParcelable(mProxyBitmap, 0);
	}

	public static final Creator<StickerDrawing> CREATOR = new Creator<StickerDrawing>() {
		@Override
		public StickerDrawing createFromParcel(final Parcel source) {
			return new StickerDrawing(source);
		}

		@Override
		public StickerDrawing[] newArray(final int size) {
			return new StickerDrawing[size];
		}
	};

	@JsonIgnore
	public Bitmap getBitmap() {
		// Throws NullPointerException if no proxy has been set.
		return mProxyBitmap.getBitmap();
	}

	@JsonGetter("proxy")
	public ProxyBitmap getProxyBitmap() {
		return mProxyBitmap;
	}

	@JsonSetter("proxy")
	public void setProxyBitmap(ProxyBitmap bitmap) {
		mProxyBitmap = bitmap;
	}
}
