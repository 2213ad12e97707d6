/*
 * Collects the options for one image request and fulfils it. resize and centerInside record
 * settings in a RequestOptions. into, called on the main thread, validates them, copies them into
 * a Request and builds a cache key from the same values. It then either hands a cached Bitmap to
 * the callback at once, or reports preparation and submits a LoadAction to the ImageLoader.
 */
package imageloader;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public final class RequestCreator {
	/**
	 * A static counter shared by every creator, so getAndIncrement hands out 0, 1, 2 and so on
	 * across all requests.
	 */
	public static final AtomicInteger nextId = new AtomicInteger();

	public final RequestOptions data;
	public final ImageLoader picasso;

	public RequestCreator(ImageLoader picasso, Uri uri) {
		if (picasso == null) {
			throw new NullPointerException();
		}
		this.picasso = picasso;
		RequestOptions builder = new RequestOptions();
		builder.uri = uri;
		builder.resourceId = 0;
		builder.config = null;
		this.data = builder;
	}

	/** Resize the image to the specified size in pixels. */
	public void resize(int targetWidth, int targetHeight) {
		if (targetWidth < 0) {
			throw new IllegalArgumentException("Width must be positive number or 0.");
		}
		if (targetHeight < 0) {
			throw new IllegalArgumentException("Height must be positive number or 0.");
		}
		// One zero dimension is allowed: resize(200, 0) asks for width 200 and leaves the height
		// free.
		if (targetHeight == 0 && targetWidth == 0) {
			throw new IllegalArgumentException("At least one dimension has to be positive number.");
		}
		data.targetWidth = targetWidth;
		data.targetHeight = targetHeight;
	}

	/**
	 * Requests that the image be centered inside the target size. An exception is thrown if center crop was requested
	 * previously.
	 */
	public void centerInside() {
		if (data.centerCrop) {
			throw new IllegalStateException("Center inside can not be used after calling centerCrop");
		}
		data.centerInside = true;
	}

	/**
	 * Fulfills the request into the specified {@link RequestCallback} instance, from the memory cache when possible and
	 * otherwise by submitting a load action.
	 */
	public void into(RequestCallback callback) {
		long started = System.nanoTime();
		// The key below is built in the shared Utils.keyBuilder, which is only sound while every
		// caller uses this one thread.
		if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
			throw new IllegalStateException("Method call should happen from the main thread.");
		}

		boolean hasImage = data.uri != null || data.resourceId != 0;

		if (!hasImage) {
			// With no uri and no resource id, any earlier request for this callback is cancelled
			// and the callback only gets onPrepare.
			picasso.cancelRequest(callback);
			callback.onPrepare();
			return;
		}

		// The id is taken before validation, so a request that fails the checks below still uses
		// one up.
		int requestId = nextId.getAndIncrement();

		if (data.centerInside && data.centerCrop) {
			throw new IllegalStateException("Center crop and center inside can not be used together.");
		} else if (data.centerCrop && (data.targetWidth == 0 && data.targetHeight == 0)) {
			throw new IllegalStateException("Center crop requires calling resize with positive width and height.");
		} else if (data.centerInside && (data.targetWidth == 0 && data.targetHeight == 0)) {
			throw new IllegalStateException("Center inside requires calling resize with positive width and height.");
		} else if (data.priority == 0) {
			data.priority = 2;
		}

		int targetWidth = data.targetWidth;
		int targetHeight = data.targetHeight;
		boolean centerCrop = data.centerCrop;
		boolean centerInside = data.centerInside;
		int centerCropGravity = data.centerCropGravity;
		float rotation = data.rotation;

		int priority = data.priority;
		Uri uri = data.uri;
		int resourceId = data.resourceId;
		Bitmap.Config config = data.config;

		Request request = new Request(uri, resourceId, targetWidth, targetHeight, centerCrop, centerInside, centerCropGravity, rotation, config, priority);
		request.id = requestId;
		request.started = started;

		if (picasso.loggingEnabled) {
			Utils.log("Main", "created", request.logId(), request.toString());
		}

		// Throws NullPointerException if the loader has no request transformer. The transformer is
		// not otherwise used here.
		picasso.requestTransformer.getClass();

		// The key is the source followed by one line per transformation: resource 42 with rotation
		// 90 and no crop gives "42\nrotation:90.0\n". Requests with the same source and options
		// therefore share one cache entry.
		StringBuilder builder = Utils.keyBuilder;
		if (uri != null) {
			String uriString = uri.toString();
			builder.ensureCapacity(50 + uriString.length());
			builder.append(uriString);
		} else {
			builder.ensureCapacity(50);
			builder.append(resourceId);
		}

		builder.append('\n');

		if (rotation != 0) {
			builder.append("rotation:").append(rotation).append('\n');
		}

		if (request.hasSize()) {
			builder.append("resize:").append(targetWidth).append('x').append(targetHeight).append('\n');
		}

		if (centerCrop) {
			builder.append("centerCrop:").append(centerCropGravity).append('\n');
		} else if (centerInside) {
			builder.append("centerInside").append('\n');
		}

		String key = builder.toString();

		// Clearing the shared builder leaves it empty for the next call.
		builder.setLength(0);

		ImageLoader picasso = this.picasso;

		Bitmap bitmap = null;
		CacheEntry cacheEntry = (CacheEntry) ((BitmapLruCache) picasso.cache.lruCache).get(key);
		if (cacheEntry != null) {
			bitmap = cacheEntry.bitmap;
		}

		// Records a cache hit or a cache miss.
		if (bitmap != null) {
			picasso.stats.handler.sendEmptyMessage(0);
		} else {
			picasso.stats.handler.sendEmptyMessage(1);
		}

		if (bitmap != null) {
			// On a hit, any earlier request for the same callback is cancelled and the bitmap is
			// delivered synchronously, without creating a LoadAction.
			picasso.cancelRequest(callback);
			callback.onSuccess(bitmap);
			return;
		}

		// On a miss, the callback hears onPrepare before the action is submitted.
		callback.onPrepare();

		ImageLoader dispatcher = this.picasso;
		LoadAction action = new LoadAction(dispatcher, callback, request, key);

		this.picasso.submit(action);
	}
}
