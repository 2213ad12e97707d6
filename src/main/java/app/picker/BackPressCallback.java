package app.picker;

import androidx.activity.OnBackPressedCallback;
import androidx.core.view.GravityCompat;

import mobi.evvaren.rage.MainActivity;

/**
 * MainActivity's back press: closes the open drawer, leaves a secondary screen for the one it was
 * opened from (the drawer indicator back on for the editor or the start screen), and otherwise
 * leaves the app.
 */
public final class BackPressCallback extends OnBackPressedCallback {
    public final MainActivity activity;

    public BackPressCallback(MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        MainActivity activity = this.activity;
        if (activity.drawerLayout.isDrawerOpen(GravityCompat.START)) {
            activity.drawerLayout.closeDrawer(GravityCompat.START);
        } else if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1 || !activity.mainFragment.isVisible() && activity.getSupportFragmentManager().getBackStackEntryCount() == 1) {
            activity.getSupportFragmentManager().popBackStackImmediate();
            if (activity.getSupportFragmentManager().getBackStackEntryCount() == 0 || activity.mainFragment.isVisible()) {
                activity.drawerToggle.setIndicatorEnabled(true);
                activity.drawerToggle.syncState();
            }
        } else {
            activity.finish();
        }
    }
}
