package app.dialog;

import android.content.Context;

/**
 * What a prompt shows, under the builder field names its callers use.
 */
public final class PromptParams {
   public final Context context;
   /** Title. */
   public CharSequence b;
   /** Message. */
   public CharSequence k;
   /** Positive and negative button labels; no label, no button. */
   public CharSequence l;
   public CharSequence m;
   /** Positive button listener. */
   public PromptListener s;
   /** Indeterminate progress, and the progress value (-2 for indeterminate). */
   public boolean A;
   public int B;
   /** Input: prefill, hint, input listener (an input field shows when it is set), allow empty, input type. */
   public CharSequence D;
   public CharSequence E_3;
   public Object F;
   public boolean G;
   public int H;

   public PromptParams(Context context) {
      this.context = context;
   }

   /** An input prompt gets the default positive label when it has none. */
   public void a() {
      if (this.l == null) {
         this.l = this.context.getText(android.R.string.ok);
      }
   }
}
