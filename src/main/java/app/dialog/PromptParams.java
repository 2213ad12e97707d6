package app.dialog;

import android.content.Context;

/**
 * What a prompt shows.
 */
public final class PromptParams {
   public final Context context;
   /** Title. */
   public CharSequence title;
   /** Message. */
   public CharSequence content;
   /** Positive and negative button labels; no label, no button. */
   public CharSequence positiveText;
   public CharSequence negativeText;
   /** Positive button listener. */
   public PromptListener onPositive;
   /** Indeterminate progress, and the progress value (-2 for indeterminate). */
   public boolean progressIndeterminate;
   public int progress;
   /** Input: prefill, hint, input listener (an input field shows when it is set), allow empty, input type. */
   public CharSequence inputPrefill;
   public CharSequence inputHint;
   public Object inputCallback;
   public boolean inputAllowEmpty;
   public int inputType;

   public PromptParams(Context context) {
      this.context = context;
   }

   /** An input prompt gets the default positive label when it has none. */
   public void ensurePositiveText() {
      if (this.positiveText == null) {
         this.positiveText = this.context.getText(android.R.string.ok);
      }
   }
}
