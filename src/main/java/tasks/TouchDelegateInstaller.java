package tasks;

import android.view.View;

import app.fileio.ZoomTouchDelegate;

/**
 * Posted by ZoomTouchDelegate: installs it on its view once the view is laid out.
 */
public final class TouchDelegateInstaller implements Runnable {
    public final ZoomTouchDelegate delegate;
    public final View view;

    public TouchDelegateInstaller(ZoomTouchDelegate delegate, View view, int kind, boolean unused) {
        this.delegate = delegate;
        this.view = view;
    }

    @Override
    public final void run() {
        view.setTouchDelegate(delegate);
    }
}
