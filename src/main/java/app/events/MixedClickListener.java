package app.events;

import android.view.View;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;

import app.tasks.ActionRunnable;
import app.tutorial.TutorialManager;

import mobi.evvaren.rage.MainActivity;

/**
 * The app's merged click listener (one kind each): 1 MainActivity's start button (the FAB), which
 * hides itself and brings the editor in once the activity runs; 5 the tutorial close button
 * (target the TutorialManager).
 */
public final class MixedClickListener implements View.OnClickListener {
    public final Object target;
    public final int kind;

    public MixedClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 1:
                MainActivity activity = (MainActivity) this.target;
                activity.fab.hide();
                Executors.newSingleThreadExecutor().execute(new ActionRunnable(4, activity, new Handler(Looper.getMainLooper())));
                break;
            case 5:
                // Plays the current spotlight out; its end listener then marks the tag as played.
                ((TutorialManager) this.target).sequence.playExit();
                break;
        }
    }
}
