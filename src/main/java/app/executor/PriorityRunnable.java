/*
 * Runs a task in one of two ways: mode 0 resets the thread to default priority and lets exceptions
 * propagate, while every other mode logs any Exception under the Executor tag instead of
 * rethrowing.
 */
package app.executor;

import android.os.Process;

import logging.Logger;

public final class PriorityRunnable implements Runnable {

	public final int mode;
	public final Runnable task;

	public PriorityRunnable(int self, Runnable task) {
		this.mode = self;
		this.task = task;
	}

	@Override
	public final void run() {
		switch (this.mode) {
            default -> {
                try {
                    this.task.run();
                } catch (Exception ex) {
                    Logger.log("Executor", "Background execution failure.", ex);
                }
            }
            case 0 -> {
                Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT);
                this.task.run();
            }
        }
	}

}
