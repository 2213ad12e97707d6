/*
 * Base for handlers that load a Request, with shared helpers for bitmap decoding. When a size is
 * requested, createBitmapOptions makes options for a first, bounds-only decode.
 * calculateInSampleSize then picks the down-sampling factor from the measured size and turns
 * bounds-only decoding off for the real decode. Subclasses decide which requests they take and how
 * to load them, and by default they do not retry.
 */
package imageloader;

import android.graphics.BitmapFactory;
import android.net.NetworkInfo;

import java.io.FileNotFoundException;

public abstract class RequestHandler {

	public static void calculateInSampleSize(int reqWidth, int reqHeight, int width, int height, BitmapFactory.Options options, Request request) {
		int sampleSize = 1;
		if (height > reqHeight || width > reqWidth) {
			// With one requested side 0, only the other side's ratio counts. Otherwise take a
			// 400x250 image requested at 100x100: the ratios are 4 and 2, centerInside takes 4 and
			// anything else takes 2. An image no larger than the request keeps sample size 1.
			sampleSize = reqHeight == 0 ? (int) Math.floor((float) width / reqWidth) : reqWidth == 0 ? (int) Math.floor((float) height / reqHeight) : request.centerInside ? Math.max((int) Math.floor((float) width / reqWidth),
					(int) Math.floor((float) height / reqHeight)) : Math.min((int) Math.floor((float) width / reqWidth), (int) Math.floor((float) height / reqHeight));
		}
		options.inSampleSize = sampleSize;
		options.inJustDecodeBounds = false;
	}

	public static BitmapFactory.Options createBitmapOptions(Request data) {
		final boolean justBounds = data.hasSize();
		final boolean hasConfig = data.config != null;
		final boolean purgeable = data.purgeable;
		BitmapFactory.Options options = null;
		// Returns null when there is no size, config or purgeable flag, so decoding runs with
		// default options.
		if (justBounds || hasConfig || purgeable) {
			options = new BitmapFactory.Options();
			options.inJustDecodeBounds = justBounds;
			//noinspection deprecation
			options.inInputShareable = purgeable;
			options.inPurgeable = purgeable;
			if (hasConfig) {
				options.inPreferredConfig = data.config;
			}
		}
		return options;
	}

	public abstract boolean canHandleRequest(Request data);

	public abstract LoadResult load(Request data, int networkPolicy) throws LoadException, ResponseException, FileNotFoundException;

	public int getRetryCount() {
		return 0;
	}

	public boolean shouldRetry(NetworkInfo info) {
		return false;
	}
}
