/*
 * Wraps a Bitmap so it can be both parcelled and written by Jackson. Parcels carry the Bitmap
 * itself through writeParcelable and CREATOR. JSON carries a single string: the Bitmap compressed
 * to PNG and Base64-encoded without line breaks, which the delegating constructor decodes back.
 */
package mobi.evvaren.rage.misc;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.Base64;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonValue;

import java.io.ByteArrayOutputStream;

/**
 * Holds a drawing sticker's picture: parcelled as the Bitmap, written to JSON as a Base64 PNG.
 */
public class ProxyBitmap implements Parcelable {
	private final Bitmap bitmap;

	public ProxyBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * In DELEGATING mode Jackson hands the whole JSON string value to this constructor;
	 * Base64.DEFAULT decoding also accepts the unwrapped text that toPng writes.
	 */
	@JsonCreator(mode = JsonCreator.Mode.DELEGATING)
	public ProxyBitmap(String png) {
		byte[] bytes = Base64.decode(png, Base64.DEFAULT);
		// decodeByteArray returns null when the bytes are not a readable image.
		bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	@JsonValue
	public String toPng() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored and the pixels survive the round
		// trip.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(bitmap, flags);
	}

	public static final Creator<ProxyBitmap> CREATOR = new Creator<ProxyBitmap>() {
		@Override
		public ProxyBitmap createFromParcel(Parcel source) {
			return new ProxyBitmap((Bitmap) source.readParcelable(Bitmap.class.getClassLoader()));
		}

		@Override
		public ProxyBitmap[] newArray(int size) {
			return new ProxyBitmap[size];
		}
	};
}
