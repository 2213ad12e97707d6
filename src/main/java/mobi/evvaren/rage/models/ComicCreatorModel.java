/*
 * Holds the comic being edited: an ordered list of pages, a list of stickers and a format version
 * number. As a ViewModel it can also be written to a Parcel, and Jackson maps it to JSON under the
 * keys "version", "pages" and "stickers". The page add methods append to the end, and getLastPage
 * and removeLastPage act on that same end, so pages behave like a stack. Each sticker add method
 * builds the concrete sticker, appends it and returns it so the caller can keep adjusting it.
 * restoreFromBundle replaces all state with a model stored under "mViewModel" in a saved Bundle.
 */
package mobi.evvaren.rage.models;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.lifecycle.ViewModel;

import com.fasterxml.jackson.annotation.JsonGetter;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonSetter;

import java.io.Serializable;
import java.util.ArrayList;

@JsonIgnoreProperties(value = "stability")
public class ComicCreatorModel extends ViewModel implements Parcelable, Serializable {

	@JsonIgnore
	public static int CURRENT_FORMAT_VERSION = 3;

	@JsonProperty("version")
	private int mFormatVersion;

	@JsonProperty("pages")
	private ArrayList<Page> mPages = new ArrayList<>();

	@JsonProperty("stickers")
	private ArrayList<Sticker> mStickers = new ArrayList<>();

	public ComicCreatorModel() {
		// A model built here reports version 0 until setFormatVersion or a JSON "version" value
		// replaces it.
		mFormatVersion = 0;
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		// Writes pages, then stickers, then the version. The Parcel constructor reads them in this
		// same order.
		dest.writeList(mPages);
		dest.writeList(mStickers);
		dest.writeInt(mFormatVersion);
	}

	public ComicCreatorModel(final Parcel in) {
		// API 33 and later use the typed readList overload, and older releases use the
		// class-loader form. Both append into the lists already created by the field initialisers.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			in.readList(mPages, Page.class.getClassLoader(), Page.class);
			in.readList(mStickers, Sticker.class.getClassLoader(), Sticker.class);
		} else {
			in.readList(mPages, Page.class.getClassLoader());
			in.readList(mStickers, Sticker.class.getClassLoader());
		}

		mFormatVersion = in.readInt();
	}

	public static final Creator<ComicCreatorModel> CREATOR = new Creator<ComicCreatorModel>() {
		@Override
		public ComicCreatorModel createFromParcel(final Parcel source) {
			return new ComicCreatorModel(source);
		}

		@Override
		public ComicCreatorModel[] newArray(final int size) {
			return new ComicCreatorModel[size];
		}
	};

	@JsonIgnore
	public int getPageCount() {
		return mPages.size();
	}

	@JsonGetter("version")
	public int getFormatVersion() {
		return mFormatVersion;
	}

	@JsonGetter("stickers")
	public ArrayList<Sticker> getStickers() {
		return mStickers;
	}

	@JsonIgnore
	public ArrayList<StickerText> getTextStickers() {
		final ArrayList<StickerText> texts = new ArrayList<>();

		// Keeps only StickerText instances, so image and drawing stickers are skipped. The
		// returned list is new, but it holds the model's own sticker objects, so changing them
		// changes the model.
		for (Sticker sticker : mStickers)
			if (sticker instanceof StickerText)
				texts.add(((StickerText) sticker));

		return texts;
	}

	@JsonGetter("pages")
	public ArrayList<Page> getPages() {
		return mPages;
	}

	@JsonIgnore
	public Page getLastPage() {
		// Returns null for an empty or null list instead of throwing.
		return mPages == null || mPages.isEmpty() ? null : mPages.get(mPages.size() - 1);
	}

	public final void addCleanPage() {
		final Page clean = new Page(Page.Format.CLEAN);
		mPages.add(clean);
	}

	public final void addFullPage() {
		final Page full = new Page(Page.Format.FULL);
		mPages.add(full);
	}

	public final void addSplitPage() {
		final Page split = new Page(Page.Format.SPLIT);
		mPages.add(split);
	}

	public final void addImagePage(String url) {
		final PageImage image = new PageImage(url);
		mPages.add(image);
	}

	public final void removeLastPage() {
		// Does nothing when there are no pages, so calling it repeatedly is harmless.
		if (mPages == null || mPages.isEmpty())
			return;

		mPages.remove(mPages.size() - 1);
	}

	public final StickerText addTextSticker(final float y, final String text
			, final StickerText.Typeface typeface, final StickerText.TypeStyle style) {
		final StickerText stext = new StickerText(y, text, typeface, style);
		mStickers.add(stext);
		return stext;
	}

	public final StickerImage addImageSticker(final String url) {
		final StickerImage simg = new StickerImage(url);
		mStickers.add(simg);
		return simg;
	}

	public final StickerDrawing addDrawingSticker(final float x, final float y
			, final int width, final int height, final Bitmap bitmap) {
		final StickerDrawing sdrawing = new StickerDrawing(x, y, width, height, bitmap);
		mStickers.add(sdrawing);
		return sdrawing;
	}

	public final void restoreFromBundle(Bundle savedState) {
		final ComicCreatorModel tmp;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			tmp = savedState.getParcelable("mViewModel", ComicCreatorModel.class);
		else
			tmp = savedState.getParcelable("mViewModel");

		// Nothing stored under the key resets the model to empty lists and version 0.
		if (tmp == null) {
			mPages = new ArrayList<>();
			mStickers = new ArrayList<>();
			mFormatVersion = 0;
		} else {
			// Takes over the restored object's lists by reference instead of copying them.
			mPages = tmp.getPages();
			mStickers = tmp.getStickers();
			mFormatVersion = tmp.getFormatVersion();
		}
	}

	public final void clearAll() {
		// Empties both lists but leaves mFormatVersion unchanged.
		mPages.clear();
		mStickers.clear();
	}

	@JsonSetter("version")
	public void setFormatVersion(int format) {
		mFormatVersion = format;
	}

	@JsonSetter("pages")
	public void setPages(ArrayList<Page> pages) {
		mPages = pages;
	}

	@JsonSetter("stickers")
	public void setStickers(ArrayList<Sticker> stickers) {
		mStickers = stickers;
	}

}
