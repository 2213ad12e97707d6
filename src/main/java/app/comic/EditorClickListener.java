/*
 * Handles clicks on the drawing toolbar for the editor. Kind 0 selects a draw tool, kind 1 asks
 * the host activity to open the draw color picker, kind 2 steps back through the drawing view's
 * history, and any other kind steps forward. Tool selection writes the shape and mode straight
 * into the drawing view and keeps the toggle buttons' checked state in step. Undo and redo move
 * historyIndex by one, set drawnIndex to -1 and invalidate the view. They then call
 * updateUndoRedoState so the buttons reflect the new position.
 */
package app.comic;

import android.os.Bundle;
import android.view.View;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;
import mobi.evvaren.rage.models.ToggleImageButton;

import com.byox.drawview.dictionaries.DrawAction;
import com.byox.drawview.enums.DrawingMode;
import com.byox.drawview.enums.DrawingShape;

/**
 * Unified lambda replacement for multiple View.OnClickListener instances on the editor class.
 */
public final class EditorClickListener implements View.OnClickListener {

    /**
     * 0 is tool selection, 1 is color picker, 2 is undo, and every other value is redo.
     */
    public final int kind;
    public final StickerEditorFragment editor;

    public EditorClickListener(StickerEditorFragment editor, int kind) {
        this.kind = kind;
        this.editor = editor;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                // Handle draw tool selection.
                if (v instanceof ToggleImageButton) {
                    // Only a ToggleImageButton is remembered as selected, but the shape and mode
                    // below are still applied for any clicked view.
                    editor.selectedToggle = (ToggleImageButton) v;
                }
                if (editor.drawingView != null) {
                    // btnDraw keeps these defaults; any id other than the five tool buttons keeps
                    // the pen shape but switches to eraser, e.g. an eraser button gives shape PEN
                    // with mode ERASER.
                    DrawingShape shape = DrawingShape.PEN;
                    DrawingMode mode = DrawingMode.DRAW;
                    if (v.getId() == R.id.btnLine) {
                        shape = DrawingShape.LINE;
                    } else if (v.getId() == R.id.btnArrow) {
                        shape = DrawingShape.ARROW;
                    } else if (v.getId() == R.id.btnRect) {
                        shape = DrawingShape.RECTANGLE;
                    } else if (v.getId() == R.id.btnEllipse) {
                        shape = DrawingShape.CIRCLELLIPSE;
                    } else if (v.getId() != R.id.btnDraw) {
                        mode = DrawingMode.ERASER;
                    }

                    // Set the shape and mode and ensure UI selection for buttons.
                    editor.drawingView.drawingShape = shape;
                    editor.drawingView.drawingMode = mode;

                    // Make sure we deselect the other buttons.
                    for (ToggleImageButton tb : editor.toggleButtons) {
                        // Only the button whose id matches the clicked view stays checked, so the
                        // group behaves like radio buttons.
                        tb.setChecked(tb.getId() == v.getId());
                    }
                }
                break;
            case 1:
                if (editor.listener != null) {
                    // Request the draw color picker.
                    Bundle params = new Bundle();
                    // The action string is the key the host dispatches on; the cast requires the
                    // attached listener to be MainActivity.
                    params.putString("action", "openDrawColorPicker");
                    ((MainActivity) editor.listener).handleAction(editor, params);
                }
                break;
            case 2:
                // Handle undo action.
                if (editor.drawingView != null && editor.drawingView.historyIndex > -1 &&
                        editor.drawingView.history.size() > 0) {
                    if (editor.drawingView.historyIndex > -1 && editor.drawingView.history.size() > 0) {
                        editor.drawingView.historyIndex--;
                        editor.drawingView.drawnIndex = -1;
                        for (int i = 0; i < (editor.drawingView.historyIndex + 1); i++) {
                            DrawAction item = editor.drawingView.history.get(i);
                        }
                        editor.drawingView.invalidate();
                    } else {
                        editor.drawingView.invalidate();
                    }
                    // Runs after the index change so the undo and redo controls see the new value.
                    editor.updateUndoRedoState();
                }
                break;
            default:
                // Handle redo action.
                if (editor.drawingView != null && editor.drawingView.historyIndex < editor.drawingView.history.size() - 1) {
                    if (editor.drawingView.historyIndex <= editor.drawingView.history.size() - 1) {
                        editor.drawingView.historyIndex++;
                        editor.drawingView.drawnIndex = -1;
                        for (int i = 0; i < (editor.drawingView.historyIndex + 1); i++) {
                            DrawAction item = editor.drawingView.history.get(i);
                        }
                        editor.drawingView.invalidate();
                    } else {
                        editor.drawingView.invalidate();
                    }
                    editor.updateUndoRedoState();
                }
                break;
        }
    }
}
