/*
 * Bundles one image load: the request, its cache key, and the callback wrapped in a
 * TargetReference tied to the loader's reference queue. Memory policy, network policy and retry
 * count are always 0, and the tag is the action itself.
 */
package imageloader;

public final class LoadAction {
	public final ImageLoader picasso;
	public final Request request;
	public final TargetReference targetReference;
	public final int memoryPolicy;
	public final int networkPolicy;
	public final int retryCount;
	public final String key;
	public final Object tag;
	public boolean cancelled;
	public boolean completed;

	public LoadAction(ImageLoader picasso, RequestCallback target, Request data, String key) {
		this.picasso = picasso;
		this.request = data;
		this.targetReference = new TargetReference(this, target, picasso.referenceQueue);
		this.memoryPolicy = 0;
		this.networkPolicy = 0;
		this.retryCount = 0;
		this.key = key;
		this.tag = this;
	}

	/**
	 * Returns what the reference yields, or null when there is no reference.
	 */
	public Object getTarget() {
		return targetReference == null ? null : targetReference.get();
	}
}
