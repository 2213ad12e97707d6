/*
 * Runnable that, when run, hands its stored code and payload to the EventSink held in the target's
 * o field; the cast fails if o is not an EventSink.
 */
package dispatch;

import com.google.android.gms.internal.ads.f6;

import java.io.Serializable;

public final class DelayedCallback implements Runnable {
    public final f6 target;
    public final int what;
    public final Object payload;

    public DelayedCallback(f6 eventDispatcher, int what, Serializable payload) {
        this.target = eventDispatcher;
        this.what = what;
        this.payload = payload;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((EventSink) this.target.o).onMessage(this.what, this.payload);
    }
}
