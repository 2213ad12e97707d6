/*
 * Saved view state carrying error text and an end-icon checked flag on top of the superclass
 * state. The parcel constructor reads fields in the same order writeToParcel writes them:
 * superclass state, error, then an int of 1 or 0, so both must change together.
 */
package textinput;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.customview.view.AbsSavedState;

import creators.IndexedCreator;

public final class SavedState extends AbsSavedState {
    /**
     * Instances are rebuilt from parcels through IndexedCreator.
     */
    public static final Parcelable.Creator<SavedState> CREATOR = new IndexedCreator(6);
    public CharSequence error;
    public boolean endIconChecked;

    public SavedState(Parcel source, ClassLoader loader) {
        super(source, loader);
        this.error = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source);
        this.endIconChecked = source.readInt() == 1;
    }

    @Override // androidx.customview.view.AbsSavedState
    public final String toString() {
        return "TextInputLayout.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " error=" + ((Object) this.error) + "}";
    }

    @Override // androidx.customview.view.AbsSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        TextUtils.writeToParcel(this.error, dest, flags);
        dest.writeInt(this.endIconChecked ? 1 : 0);
    }

    /**
     * Used when saving; error stays null and endIconChecked false until the caller sets them.
     */
    public SavedState(Parcelable superState) {
        super(superState);
    }
}
