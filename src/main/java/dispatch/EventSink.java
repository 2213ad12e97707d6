/*
 * Receiver of coded messages with payloads, plus a completion signal.
 */
package dispatch;

public interface EventSink {
    void onComplete();

    void onMessage(int what, Object payload);
}
