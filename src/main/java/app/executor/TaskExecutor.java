/*
 * A process-wide singleton that owns one AppExecutors. It is built on first use with
 * double-checked locking on the class. The static dispatcher sends tasks to that pool. postToMain
 * creates the main-looper Handler once, under the executors' lock, and posts each runnable to it
 * in call order.
 */
package app.executor;

import android.os.Looper;

public final class TaskExecutor extends c4.d_2 {
    public static volatile TaskExecutor instance = null;
    /**
     * Mode 0, so every task it receives reaches the worker pool through getInstance.
     */
    public final static DispatchExecutor dispatcher = new DispatchExecutor(0);
    public final AppExecutors executors;

    public TaskExecutor() {
        executors = new AppExecutors();
    }

    public static TaskExecutor getInstance() {
        if (instance != null) {
            return instance;
        }

        synchronized (TaskExecutor.class) {
            if (instance == null) {
                instance = new TaskExecutor();
            }
        }
        return instance;
    }

    public final void postToMain(Runnable runnable) {
        AppExecutors appExecutors = this.executors;
        if (appExecutors.mainHandler == null) {
            synchronized (appExecutors.lock) {
                if (appExecutors.mainHandler == null) {
                    appExecutors.mainHandler = AppExecutors.createHandler(Looper.getMainLooper());
                }
            }
        }
        appExecutors.mainHandler.post(runnable);
    }
}
