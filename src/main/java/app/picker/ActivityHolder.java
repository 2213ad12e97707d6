package app.picker;

import mobi.evvaren.rage.MainActivity;

/**
 * Holds one fixed activity reference for its whole lifetime.
 */
public final class ActivityHolder
{
    public final MainActivity activity;

    public ActivityHolder(MainActivity mainActivity)
    {
        activity = mainActivity;
    }
}
