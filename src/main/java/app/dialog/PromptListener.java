package app.dialog;

/**
 * Called when the prompt's positive button is pressed.
 */
public interface PromptListener {
   void onAction(PromptDialog dialog);
}
