package actions;

import app.transition.TransitionQueue;

/**
 * What a tap on the overlay acts on: the sequence whose current item it plays out when the
 * sequence is cancelable (see the default branch of app.comic.TextToolClickListener).
 */
public final class DismissAction {
    public final int kind;
    public final TransitionQueue sequence;

    public DismissAction(TransitionQueue sequence, int kind) {
        this.kind = kind;
        this.sequence = sequence;
    }
}
