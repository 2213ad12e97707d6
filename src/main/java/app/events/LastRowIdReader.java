/*
 * Moves a cursor to its next row and returns that row's first column, read as a long, paired with
 * the fixed delta in a StorageSize.
 */
package app.events;

import android.database.Cursor;

import metrics.StorageSize;

public final class LastRowIdReader implements StickerEditorHolder {
    public final long delta;
    public LastRowIdReader(long delta){
        this.delta = delta;
    }
    @Override
    public final Object apply(Object input) {
        Cursor cursor = (Cursor) input;
        cursor.moveToNext();
        long lastRowId = cursor.getLong(0);
        return new StorageSize(lastRowId, this.delta);
    }
}
