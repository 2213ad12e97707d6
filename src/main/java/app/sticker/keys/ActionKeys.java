/*
 * Exposes two shared ListenerFactory instances that are created once, when the class initializes.
 */
package app.sticker.keys;

import listeners.ListenerFactory;

public abstract class ActionKeys
{
    public static final ListenerFactory KEY_PRIMARY = new ListenerFactory(6);
    public static final ListenerFactory KEY_SECONDARY = new ListenerFactory(7);
}
