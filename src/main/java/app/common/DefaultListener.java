package app.common;

import app.transition.TargetListener;
import app.transition.TransitionListener;

/**
 * A listener that does nothing: kind 27 stands as a queue's end listener, kinds 28 and 29 as an
 * item's listener.
 */
public final class DefaultListener implements TransitionListener, TargetListener {
    public final int kind;

    public DefaultListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onFinished() {
    }
}
