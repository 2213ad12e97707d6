/*
 * Dialog button listener whose behavior is chosen by kind: kind 0 cancels the dialog, which also
 * dismisses it, and any other kind does nothing.
 */
package app.picker;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener
{
    public final int kind;

    public CancelClickListener(int kind)
    {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        switch (kind)
        {
            default:
            {
                break;
            }
            case 0:
            {
                dialog.cancel();
            }
        }
    }
}
