/*
 * Builds an AlertDialog from PromptParams once, in the constructor, and then only shows or
 * dismisses it. An input callback takes precedence over indeterminate progress, so a prompt gets
 * either an EditText or a non-cancelable spinner, never both. The positive button hands this
 * PromptDialog to its listener, which can then read input.
 */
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
      AlertDialog.Builder builder = new AlertDialog.Builder(params.context).setTitle(params.title).setMessage(params.content);
      if (params.inputCallback != null) {
         this.input = new EditText(params.context);
         this.input.setHint(params.inputHint);
         this.input.setText(params.inputPrefill);
         this.input.setInputType(params.inputType);
         builder.setView(this.input);
      } else if (params.progressIndeterminate) {
         builder.setView(new ProgressBar(params.context));
         builder.setCancelable(false);
      }
      if (params.positiveText != null) {
         // onPositive is read when the button is pressed, not when the dialog is built, so a
         // listener set on params afterwards still takes effect.
         builder.setPositiveButton(params.positiveText, (d, which) -> {
            if (params.onPositive != null) {
               params.onPositive.onAction(this);
            }
         });
      }
      if (params.negativeText != null) {
         // With a null listener, pressing the negative button just closes the dialog.
         builder.setNegativeButton(params.negativeText, null);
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
