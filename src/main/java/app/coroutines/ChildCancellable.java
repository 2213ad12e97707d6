/*
 * Disposable handle whose childCancelled takes a cause and returns a boolean.
 */
package app.coroutines;

public interface ChildCancellable extends Disposable {
  public abstract boolean childCancelled(Throwable cause);
}
