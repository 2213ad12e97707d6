/*
 * Finishes the CrashReportDialog activity passed at construction as soon as the dialog this
 * listener is attached to is dismissed. Dismissing the dialog therefore also closes the screen
 * that hosts it.
 */
package app.crash;

import android.content.DialogInterface;

import org.acra.dialog.CrashReportDialog;

public final class CrashDialogDismissListener implements DialogInterface.OnDismissListener {

      public final CrashReportDialog activity;

      public CrashDialogDismissListener(CrashReportDialog activity) {
          this.activity = activity;
      }

      @Override
      public final void onDismiss(DialogInterface dialogInterface) {
          CrashReportDialog dialog = this.activity;
          CrashReportDialog target = dialog;
          int dialogField = CrashReportDialog.u;
          target.finish();
      }
}
