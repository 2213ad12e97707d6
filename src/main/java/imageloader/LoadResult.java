/*
 * Carries a load outcome in four fields: the decoded Bitmap or the ByteSource still to decode, a
 * loadedFrom code and an EXIF rotation. The stream constructor checks its source and delegates to
 * the four-argument constructor. Two other constructors fill the same fields, one with an array of
 * the given length, the other with a SparseArray, a layout and two drawable resource ids.
 */
package imageloader;

import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.internal.ads.zzakc;

import material.Styleable;

import util.Checks;

public final class LoadResult {
	public final Object bitmap;
	public Object source;
	public int loadedFrom;
	public int exifRotation;


	public LoadResult(int length) {
		this.bitmap = new zzakc[length];
		this.exifRotation = 0;
	}

	public LoadResult(stream.ByteSource source, int loadedFrom) {
		this(null, checkSource(source), loadedFrom, 0);
	}

	public LoadResult(Bitmap bitmap, stream.ByteSource source, int loadedFrom, int exifRotation) {
		// Exactly one of bitmap and source must be non-null; both set or both null fails here.
		if ((bitmap != null) == (source != null)) {
			throw new AssertionError();
		}
		this.bitmap = bitmap;
		this.source = source;
		Checks.checkNotNull(loadedFrom, "loadedFrom == null");
		this.loadedFrom = loadedFrom;
		this.exifRotation = exifRotation;
	}

	public LoadResult(textfield.EndLayout context, widget.TypedArrayWrapper a) {
		this.bitmap = new SparseArray<>();
		this.source = context;
		int endIconDrawable = Styleable.TextInputLayout_endIconDrawable;
		TypedArray typedArray = (TypedArray) a.typedArray;
		// Here loadedFrom and exifRotation hold resource ids, with 0 when the attribute is
		// missing.
		this.loadedFrom = typedArray.getResourceId(endIconDrawable, 0);
		this.exifRotation = typedArray.getResourceId(Styleable.TextInputLayout_passwordToggleDrawable, 0);
	}

	// Rejects a null source before delegating to the main constructor.
	private static stream.ByteSource checkSource(stream.ByteSource source) {
		if (source == null) {
			throw new NullPointerException("source == null");
		}
		return source;
	}
}
