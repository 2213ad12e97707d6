/*
 * Two distinct marker keys; with no equals override, they are told apart by identity.
 */
package app.coroutines;

import app.coroutine.CoroutineContextKey;

public final class KeyMarker implements CoroutineContextKey {
  public static final KeyMarker firstKey = new KeyMarker();
  public static final KeyMarker secondKey = new KeyMarker();
}
