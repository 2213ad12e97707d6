package app.executor;

import java.util.concurrent.Executor;

/**
 * The mode is fixed at construction.
 */
public final class DispatchExecutor implements Executor {
    public final int mode;

    public DispatchExecutor(int i) {
        mode = i;
    }

    @Override
    public final void execute(Runnable runnable) {
        // Mode 0 hands the task to the worker pool; any other mode runs it on the calling thread.
        switch (mode) {
            case 0:
                // The first call here creates the TaskExecutor singleton.
                TaskExecutor.getInstance().executors.workers.execute(runnable);
                return;
            default:
                runnable.run();
                return;
        }
    }
}
