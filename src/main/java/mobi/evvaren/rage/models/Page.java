/*
 * Describes one comic page by its layout Format. Jackson adds a "type" property, turns "image"
 * into PageImage, and falls back to a plain Page when no type is given. The parcel stores only the
 * format's ordinal, with -1 standing for a null format, so subclasses append their own fields
 * after it.
 */
package mobi.evvaren.rage.models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonGetter;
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
	property = "type",
	defaultImpl = Page.class
)
@JsonSubTypes({
	@JsonSubTypes.Type(value = PageImage.class, name = "image")
})
public class Page implements Parcelable, Serializable {

	@Keep
	public enum Format {
		FULL,
		SPLIT,
		CLEAN,
		FULL_IMAGE
	}

	@JsonProperty("format")
	private Format mFormat;

	// Jackson builds pages through this constructor and then sets the format through setFormat, so
	// the format stays null until that runs.
	@JsonCreator
	public Page() {}

	public Page(final Format format) {
		mFormat = format;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The ordinal follows declaration order, for example FULL is 0 and FULL_IMAGE is 3, so
		// reordering the enum constants changes how parcelled values read back.
		dest.writeInt(mFormat == null ? -1 : mFormat.ordinal());
	}

	public Page(final Parcel in) {
		final int tmpFormat = in.readInt();
		// Reverses the mapping, for example 2 becomes CLEAN and -1 becomes null. Any other value
		// outside 0 to 3 throws ArrayIndexOutOfBoundsException.
		mFormat = tmpFormat == -1 ? null : Format.values()[tmpFormat];
	}

	public static final Creator<Page> CREATOR = new Creator<Page>() {
		@Override
		public Page createFromParcel(final Parcel source) {
			return new Page(source);
		}

		@Override
		public Page[] newArray(final int size) {
			return new Page[size];
		}
	};

	@JsonGetter("format")
	public Format getFormat() {
		return mFormat;
	}

	@JsonSetter("format")
	public void setFormat(Format format) {
		mFormat = format;
	}
}
