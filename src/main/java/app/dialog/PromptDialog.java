package app.dialog;

import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

/**
 * A prompt on AndroidX's AlertDialog: title, message, an optional input field or progress spinner,
 * and up to two buttons.
 */
public final class PromptDialog {
   public final PromptParams params;
   public final AlertDialog dialog;
   public EditText input;

   public PromptDialog(PromptParams params) {
      this.params = params;
      AlertDialog.Builder builder = new AlertDialog.Builder(params.context).setTitle(params.b).setMessage(params.k);
      if (params.F != null) {
         this.input = new EditText(params.context);
         this.input.setHint(params.E_3);
         this.input.setText(params.D);
         this.input.setInputType(params.H);
         builder.setView(this.input);
      } else if (params.A) {
         builder.setView(new ProgressBar(params.context));
         builder.setCancelable(false);
      }
      if (params.l != null) {
         builder.setPositiveButton(params.l, (d, which) -> {
            if (params.s != null) {
               params.s.onAction(this);
            }
         });
      }
      if (params.m != null) {
         builder.setNegativeButton(params.m, null);
      }
      this.dialog = builder.create();
   }

   public void show() {
      this.dialog.show();
   }

   public void dismiss() {
      this.dialog.dismiss();
   }
}
