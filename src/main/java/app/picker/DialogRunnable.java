/*
 * Shows a PromptDialog built from dialogParams when run; LatchPoster posts it with kind 0, 1 or 2,
 * and every kind, including any other value, takes the same steps.
 */
package app.picker;

import mobi.evvaren.rage.MainActivity;
import app.dialog.PromptDialog;
import app.dialog.PromptParams;

import java.util.Objects;

public final class DialogRunnable implements Runnable
{
    public final int kind;
    public final MainActivity activity;
    public final PromptParams dialogParams;

    public DialogRunnable(MainActivity activity, PromptParams dialogParams, int kind)
    {
        this.kind = kind;
        this.activity = activity;
        this.dialogParams = dialogParams;
    }

    @Override
    public final void run()
    {
        switch (kind)
        {
            default:
            {
                // A paused activity skips the dialog: it is dropped here, not queued for later.
                if (!activity.paused)
                {
                    PromptParams dialogParams = this.dialogParams;
                    // requireNonNull throws NullPointerException before PromptDialog is built if
                    // no params were given.
                    Objects.requireNonNull(dialogParams);
                    new PromptDialog(dialogParams).show();
                }
                break;
            }
            case 1:
            {
                if (!activity.paused)
                {
                    PromptParams dialogParams = this.dialogParams;
                    Objects.requireNonNull(dialogParams);
                    new PromptDialog(dialogParams).show();
                }
                break;
            }
            case 0:
            {
                if (!activity.paused)
                {
                    PromptParams dialogParams = this.dialogParams;
                    Objects.requireNonNull(dialogParams);
                    new PromptDialog(dialogParams).show();
                }
            }
        }
    }
}
