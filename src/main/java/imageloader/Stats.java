/*
 * Holds the image loader's counters and copies them into snapshots. The constructor starts a
 * background HandlerThread and schedules a first timer message one second later. It then builds a
 * StatsHandler on the same looper with this object, so stats messages are handled off the calling
 * thread. createSnapshot pairs the counters with the cache's current size and limit.
 */
package imageloader;

import actions.DismissAction;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Process;

public final class Stats {
  public final StatsHandler handler;
  public final DismissAction cache;

  public long cacheHits;

  public long cacheMisses;

  public long totalDownloadSize;

  public long totalOriginalBitmapSize;

  public long totalTransformedBitmapSize;

  /**
   * The averages are stored next to their totals and counts rather than worked out when a snapshot
   * is taken.
   */
  public long averageDownloadSize;

  public long averageOriginalBitmapSize;

  public long averageTransformedBitmapSize;

  public int downloadCount;

  public int originalBitmapCount;

  public int transformedBitmapCount;

  public Stats(DismissAction cache) {
    this.cache = cache;
    HandlerThread statsThread = new HandlerThread("Picasso-Stats", Process.THREAD_PRIORITY_BACKGROUND);
    statsThread.start();
    Looper looper = statsThread.getLooper();
    Handler statsTimerHandler = new StatsTimerHandler(looper, 1);
    statsTimerHandler.sendMessageDelayed(statsTimerHandler.obtainMessage(), 1000L);
    handler = new StatsHandler(statsThread.getLooper(), this, 1);
  }

  /** Creates a new {@link StatsSnapshot} based on the current stats. */
  public StatsSnapshot createSnapshot() {
    // The snapshot receives the field values as they are at this call, so later updates do not
    // show in it.
    return new StatsSnapshot(
        ((BitmapLruCache) this.cache.lruCache).maxSize(), // max cache size
        ((BitmapLruCache) this.cache.lruCache).size(), // current cache size
        this.cacheHits,
        this.cacheMisses,
        this.totalDownloadSize,
        this.totalOriginalBitmapSize,
        this.totalTransformedBitmapSize,
        this.averageDownloadSize,
        this.averageOriginalBitmapSize,
        this.averageTransformedBitmapSize,
        this.downloadCount,
        this.originalBitmapCount,
        this.transformedBitmapCount,
        System.currentTimeMillis());
  }

}
