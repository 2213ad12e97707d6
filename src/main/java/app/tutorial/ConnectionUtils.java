/*
 * Empty TargetListener that TutorialManager passes as the listener when it builds rectangular
 * targets.
 */
package app.tutorial;

import app.transition.TargetListener;

public final class ConnectionUtils implements TargetListener {
}
