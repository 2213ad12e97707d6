package app.events;

import androidx.activity.result.ActivityResultCallback;

/**
 * A callback that ignores what it gets: kind 9 the share chooser's result, kinds 10 and 12 the
 * file-name prompt's input changes.
 */
public final class EventListener implements ActivityResultCallback {
    public final int kind;

    public EventListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onActivityResult(Object result) {
    }
}
