/*
 * Runs image loads on a thread pool whose size can be changed while it runs. submit wraps each
 * task in a PriorityFuture and executes that wrapper, so the work queue holds PriorityFuture
 * objects and the caller gets that same future back.
 */
package imageloader;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A {@link ThreadPoolExecutor} with an adjustable thread count that runs submitted {@link LoadTask}s wrapped in a
 * {@link PriorityFuture}.
 */
public final class PriorityExecutor extends ThreadPoolExecutor {
  public PriorityExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
      BlockingQueue<Runnable> workQueue, ThreadFactory threadFactory) {
    super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
  }

  public void setThreadCount(int threadCount) {
    // Core and maximum size get the same value, so the pool never grows past the core size.
    setCorePoolSize(threadCount);
    setMaximumPoolSize(threadCount);
  }

  @Override public Future<?> submit(Runnable task) {
    // Any Runnable that is not a LoadTask fails here with a ClassCastException.
    LoadTask ftask = (LoadTask) task;
    PriorityFuture future = new PriorityFuture(ftask);
    execute(future);
    return future;
  }
}
