/*
 * Robolectric tests for a text sticker: typing, style, size and alignment, the text and background
 * colour pickers, the placeholder coming back when the text is left empty, the suggestion and
 * copy-paste settings, and the soft keyboard shrinking the canvas. addATextSticker adds one
 * default text sticker from the menu and keeps its view, its EditText and its model object for
 * every test. focus() both requests focus and tells the activity's shadow which view has it, then
 * idles the looper so that what the focus change posts has run. Each check looks at the view and
 * at the StickerText model together.
 */
package app.controls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.comic.StickerEditorFragment;
import app.fileio.ComicFileUtils;

import keyboard.KeyboardLayoutListener;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;
import mobi.evvaren.rage.StartTest;
import mobi.evvaren.rage.models.StickerText;

import org.dmfs.android.colorpicker.ColorPickerDialogFragment;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextStickerTest {
  private MainActivity activity;
  private StickerEditorFragment editor;
  private TextStickerView view;
  private EditText text;
  private StickerText sticker;

  @Before
  public void addATextSticker() throws Exception {
    activity = StartTest.startEditorWithAPage();
    editor = (StickerEditorFragment) activity.mainFragment;
    shadowOf(activity).clickMenuItem(R.id.menu_add_default_text);
    ShadowLooper.idleMainLooper();
    view = (TextStickerView) editor.stickerContainer.getChildAt(0);
    text = view.getMainView();
    sticker = (StickerText) view.getTag();
  }

  private void focus() {
    focus(text);
  }

  private void focus(EditText text) {
    assertTrue(text.requestFocus());
    // Robolectric does not set the activity's current focus by itself, so the shadow is told.
    shadowOf(activity).setCurrentFocus(text);
    ShadowLooper.idleMainLooper();
  }

  /** Opens the colour picker with the given button and picks the fourth swatch of its first palette. */
  private int pickColour(int button) {
    activity.findViewById(button).performClick();
    ShadowLooper.idleMainLooper();
    // The button opens the picker as a dialog fragment tagged "ColorPicker".
    ColorPickerDialogFragment picker = (ColorPickerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ColorPicker");
    // Swatch 3 of palette 0 is read first, so the colour that clicking cell 3 applies is known in
    // advance.
    int colour = picker.palettes[0].getColor(3);
    picker.grid.getChildAt(3).performClick();
    ShadowLooper.idleMainLooper();
    return colour;
  }

  @Test
  public void typingAndStylingReachTheModel() {
    String placeholder = activity.getString(R.string.default_text);
    assertEquals(placeholder, text.getText().toString());
    assertEquals(placeholder, sticker.getText());
    View panel = activity.findViewById(R.id.tutorial_overlay);
    // The panel is hidden until the text takes focus.
    assertEquals(View.GONE, panel.getVisibility());

    focus();
    assertEquals(View.VISIBLE, panel.getVisibility());
    // Focus clears the placeholder so that typing starts on empty text.
    assertEquals("", text.getText().toString());
    assertTrue(activity.toolbar.getMenu().findItem(R.id.edit).isVisible());
    text.append("Hello");
    assertEquals("Hello", sticker.getText());

    // Going from plain to BOLD, then BOLD_ITALIC, then ITALIC shows that cancelButton toggles bold
    // and doneButton toggles italic.
    activity.findViewById(R.id.cancelButton).performClick();
    assertTrue(text.getTypeface().isBold());
    assertEquals(StickerText.TypeStyle.BOLD, sticker.getTypeStyle());
    activity.findViewById(R.id.doneButton).performClick();
    assertTrue(text.getTypeface().isBold() && text.getTypeface().isItalic());
    assertEquals(StickerText.TypeStyle.BOLD_ITALIC, sticker.getTypeStyle());
    activity.findViewById(R.id.cancelButton).performClick();
    assertEquals(Typeface.ITALIC, text.getTypeface().getStyle());
    assertEquals(StickerText.TypeStyle.ITALIC, sticker.getTypeStyle());

    // A progress of 50 gives a text size of 35.
    editor.textSizeBar.setProgress(50);
    assertEquals(35, view.getTextSize());
    assertEquals(35, sticker.getTextSize());

    // Each press moves alignment on by one: 0 → 1 (centre) → 2 (end) → back to 0.
    view.alignButton.performClick();
    assertEquals(Gravity.CENTER_HORIZONTAL, text.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
    assertEquals(1, sticker.getTextAlignment());
    view.alignButton.performClick();
    assertEquals(Gravity.END, text.getGravity() & Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK);
    assertEquals(2, sticker.getTextAlignment());
    view.alignButton.performClick();
    assertEquals(0, sticker.getTextAlignment());
  }

  @Test
  public void theColourPickersColourTheFocusedTextAndItsBackground() {
    focus();
    // menuButton picks the text colour and addButton picks the background.
    int colour = pickColour(R.id.menuButton);
    assertEquals(colour, text.getCurrentTextColor());
    assertEquals(colour, sticker.getColor());
    int background = pickColour(R.id.addButton);
    assertEquals(background, ((ColorDrawable) text.getBackground()).getColor());
    assertEquals(background, sticker.getBackgroundColor());
    assertEquals(colour, sticker.getColor());
    // Picking a colour leaves the sticker no longer marked as focused.
    assertFalse(sticker.isFocused());
    // A new text sticker takes the colours last picked.
    shadowOf(activity).clickMenuItem(R.id.menu_add_default_text);
    // Read right away, with no idle: the new sticker already holds the last picked colours.
    StickerText next = (StickerText) editor.stickerContainer.getChildAt(1).getTag();
    assertEquals(colour, next.getColor());
    assertEquals(background, next.getBackgroundColor());
  }

  @Test
  public void aCancelledColourPickLeavesTheStickerOutOfTheNextPick() {
    focus();
    int colour = text.getCurrentTextColor();
    activity.findViewById(R.id.menuButton).performClick();
    ShadowLooper.idleMainLooper();
    ColorPickerDialogFragment picker = (ColorPickerDialogFragment) activity.getSupportFragmentManager().findFragmentByTag("ColorPicker");
    View cancel = ((AlertDialog) picker.getDialog()).getButton(AlertDialog.BUTTON_NEGATIVE);
    assertTrue(cancel.isShown());
    cancel.performClick();
    ShadowLooper.idleMainLooper();
    // Cancelling also clears the sticker's focused mark, just as picking does.
    assertFalse(sticker.isFocused());
    shadowOf(activity).clickMenuItem(R.id.menu_add_default_text);
    ShadowLooper.idleMainLooper();
    focus(((TextStickerView) editor.stickerContainer.getChildAt(1)).getMainView());
    // The pick goes to the second sticker only; the first keeps the colour it had before the
    // cancelled dialog.
    pickColour(R.id.menuButton);
    assertEquals(colour, text.getCurrentTextColor());
    assertEquals(colour, sticker.getColor());
  }

  @Test
  public void textLeftEmptyGetsThePlaceholderBackWhenEditingEnds() {
    focus();
    text.append("Hi");
    // Leaves the text empty after some typing.
    text.setText("");
    // The edit menu item ends editing.
    shadowOf(activity).clickMenuItem(R.id.edit);
    ShadowLooper.idleMainLooper();
    String placeholder = activity.getString(R.string.default_text);
    assertFalse(text.hasFocus());
    assertEquals(placeholder, text.getText().toString());
    assertEquals(placeholder, sticker.getText());
    assertEquals(View.GONE, activity.findViewById(R.id.tutorial_overlay).getVisibility());
    assertFalse(activity.toolbar.getMenu().findItem(R.id.edit).isVisible());
  }

  @Test
  public void settingsChooseSuggestionsAndCopyPasteAndTheKeyboardResizesTheCanvas() {
    ComicFileUtils.getPreferences(activity).edit().putBoolean("enable_dict", true).putBoolean("enable_copypaste", false).commit();
    focus();
    assertEquals(131073, text.getInputType());
    // With copy-paste off, the text cannot be long-clicked.
    assertFalse(text.isLongClickable());
    // Focus is dropped and taken again, so the new settings are picked up on the next focus.
    text.clearFocus();
    ComicFileUtils.getPreferences(activity).edit().putBoolean("enable_dict", false).putBoolean("enable_copypaste", true).commit();
    focus();
    assertEquals(655505, text.getInputType());
    assertTrue(text.isLongClickable());

    // The soft keyboard takes the lower 300 px of the window: the canvas shrinks above the text panel.
    KeyboardLayoutListener keyboard = null;
    // Picks out, from the static cache, the listener whose target belongs to this activity. If
    // more than one matches, the last one wins.
    for (Object listener : KeyboardLayoutListener.cache.values()) {
      if (((KeyboardLayoutListener) listener).target.activity == activity) {
        keyboard = (KeyboardLayoutListener) listener;
      }
    }
    final View root = keyboard.rootView;
    int height = root.getRootView().getHeight();
    keyboard.rootView = new View(activity) {
      @Override
      public void getWindowVisibleDisplayFrame(Rect frame) {
        frame.set(0, 0, root.getWidth(), height - 300);
      }

      @Override
      public View getRootView() {
        return root.getRootView();
      }
    };
    // Sets the text to 35 dp in px, the size that progress 50 stands for.
    text.setTextSize(android.util.TypedValue.COMPLEX_UNIT_PX, ComicFileUtils.dpToPx(activity, 35));
    keyboard.onGlobalLayout();
    // The canvas gets what is left above the keyboard after the text panel and the app bar: the
    // window height - 300 - panel - bar.
    int expected = height - 300 - editor.tutorialOverlay.getMeasuredHeight() - activity.findViewById(R.id.appBarLayout).getHeight();
    assertEquals(expected, editor.zoomLayout.getLayoutParams().height);
    assertEquals(50, editor.textSizeBar.getProgress());
    // Closing it gives the canvas the whole height back.
    keyboard.rootView = root;
    keyboard.onGlobalLayout();
    assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, editor.zoomLayout.getLayoutParams().height);
  }
}
