// A stand-in for the sticker library's selection callback of MenuHidingEditText (not served), written
// from its callers: TextStickerView and the MenuHidingEditText stand-in.
package interactions;

import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

/**
 * Refuses to start the text selection action mode, so no copy/paste menu shows.
 */
public final class SelectionCallback implements ActionMode.Callback {
    public final int kind;

    public SelectionCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
    }
}
