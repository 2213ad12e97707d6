/*
 * Each kind runs the same wait-then-post sequence and differs only in the kind it passes on to
 * DialogRunnable: the default gives 0, kind 1 gives 2, and kind 0 gives 1. Because the latch is
 * static, a single countdown releases every poster waiting on it.
 */
package app.picker;

import android.os.Handler;

import java.util.Objects;
import java.util.concurrent.CountDownLatch;

import mobi.evvaren.rage.MainActivity;
import app.dialog.PromptParams;

// Waits for the resume latch off the main thread, then posts the dialog to the handler.
public final class LatchPoster implements Runnable
{
    public final int kind;
    public final MainActivity activity;
    /**
     * The handler's thread runs the posted DialogRunnable; post only queues it, so the dialog
     * appears after run has returned.
     */
    public final Handler handler;
    public final PromptParams dialogParams;

    public LatchPoster(MainActivity activity, Handler handler, PromptParams dialogParams, int kind)
    {
        this.kind = kind;
        this.activity = activity;
        this.handler = handler;
        this.dialogParams = dialogParams;
    }

    @Override
    public final void run()
    {
        Handler handler = this.handler;
        PromptParams dialogParams = this.dialogParams;
        MainActivity activity = this.activity;
        switch (kind)
        {
            default:
            {
                // requireNonNull throws NullPointerException before any wait, so a null activity
                // never blocks the thread.
                Objects.requireNonNull(activity);
                // The static latch is read once into a local, so a later replacement of
                // MainActivity.resumeLatch does not change what this call waits on; when it is
                // null, the dialog is posted without waiting.
                CountDownLatch latch = MainActivity.resumeLatch;
                if (latch != null)
                {
                    try
                    {
                        latch.await();
                    }
                    catch (InterruptedException e)
                    {
                        // An interrupt ends the wait early; the stack trace is printed and the
                        // dialog is still posted.
                        e.printStackTrace();
                    }
                }
                handler.post(new DialogRunnable(activity, dialogParams, 0));
                break;
            }
            case 1:
            {
                Objects.requireNonNull(activity);
                CountDownLatch latch = MainActivity.resumeLatch;
                if (latch != null)
                {
                    try
                    {
                        latch.await();
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                handler.post(new DialogRunnable(activity, dialogParams, 2));
                break;
            }
            case 0:
            {
                Objects.requireNonNull(activity);
                CountDownLatch latch = MainActivity.resumeLatch;
                if (latch != null)
                {
                    try
                    {
                        latch.await();
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
                handler.post(new DialogRunnable(activity, dialogParams, 1));
            }
        }
    }
}
