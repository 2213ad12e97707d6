/*
 * Posted to report a backup result: kind 0 always shows the toast, while any other kind shows it
 * only when the activity is not paused. Both kinds count a success before deciding on the toast.
 */
package app.picker;

import android.widget.Toast;

import mobi.evvaren.rage.R;
import mobi.evvaren.rage.MainActivity;

import java.util.Objects;

/**
 * Shows a backup result toast. On success it raises savedComicCount, which the drawer uses to show the
 * import items.
 */
public final class ToastRunnable implements Runnable
{
    public final int kind;
    public final MainActivity activity;
    /**
     * A boxed flag; the if statements unbox it, so a null value throws NullPointerException.
     */
    public final Boolean succeeded;

    public ToastRunnable(MainActivity activity, Boolean succeeded, int kind)
    {
        this.kind = kind;
        this.activity = activity;
        this.succeeded = succeeded;
    }
    
    @Override
    public final void run()
    {
        Boolean succeeded = this.succeeded;
        MainActivity activity = this.activity;
        switch (kind)
        {
            default:
            {
                Objects.requireNonNull(activity);
                int messageId = R.string.error_saving_file;
                if (succeeded)
                {
                    // The count rises even when the toast is skipped for a paused activity, so the
                    // drawer's import items still reflect the save.
                    activity.savedComicCount++;
                    messageId = R.string.file_saved;
                }
                if (!activity.paused)
                    Toast.makeText(activity, messageId, Toast.LENGTH_LONG).show();
                break;
            }
            case 0:
            {
                Objects.requireNonNull(activity);
                // Starts as the failure message and is replaced only on success, so false leaves
                // savedComicCount unchanged.
                int messageId = R.string.error_saving_file;
                if (succeeded)
                {
                    activity.savedComicCount++;
                    messageId = R.string.file_saved;
                }
                Toast.makeText(activity, messageId, Toast.LENGTH_LONG).show();
            }
        }
    }
}
