package imageloader;

import android.graphics.Bitmap;

/**
 * Receives the outcome of RequestCreator.into(); a cache hit calls onSuccess without onPrepare.
 */
public interface RequestCallback {
	/**
	 * Invoked with the loaded image.
	 *
	 * @param bitmap The image loaded.
	 */
	void onSuccess(Bitmap bitmap);

	void onError();

	/**
	 * Invoked before the image is requested, and when the request has no image to load.
	 */
	void onPrepare();
}
