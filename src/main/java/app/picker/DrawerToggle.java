/*
 * Drives the action bar's drawer indicator and the navigation menu from the start drawer's events.
 * The DrawerLayout reports slides, opens, closes and state changes here; each feeds a 0 to 1
 * progress into the shared arrow drawable and, while the indicator is enabled, swaps the
 * accessibility description between the open and close strings. Closing also locks the drawer shut
 * and may request ads, while settling with the drawer closed recomputes which menu items
 * MainActivity shows from its flags and saved-comic count. syncState sets the arrow and icon from
 * the drawer's current state without waiting for an event.
 */
package app.picker;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.ump.ConsentInformation;

import app.tutorial.TutorialManager;
import app.fileio.ComicFileUtils;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;

public final class DrawerToggle implements DrawerLayout.DrawerListener
{
    public final MainActivity activity;

    /**
     * Supplied by the host activity; every action bar icon and description change goes through it.
     */
    public final ActionBarDrawerToggle.Delegate delegate;
    /**
     * Tracks whether the arrow is shown; setIndicatorEnabled compares against it, so a repeated
     * call with the same value does nothing.
     */
    public boolean indicatorEnabled;
    public final DrawerArrowDrawable arrowDrawable;
    /**
     * The theme's up indicator, captured once so that disabling the arrow can restore it.
     */
    public final Drawable homeAsUpIndicator;
    public final DrawerLayout drawerLayout;
    /**
     * Keeps the hidden-navigation warning in setActionBarIcon to one log per instance.
     */
    public boolean warningShown = false;
    /**
     * String resources for the indicator description: openDescRes while the drawer is closed,
     * closeDescRes while it is open.
     */
    public final int openDescRes;
    public final int closeDescRes;

    public DrawerToggle(MainActivity activity, Activity hostActivity, DrawerLayout layout)
    {
        this.activity = activity;
        this.indicatorEnabled = true;

        // hostActivity must implement ActionBarDrawerToggle.DelegateProvider, as AppCompatActivity
        // does; otherwise this cast throws ClassCastException.
        this.delegate = ((ActionBarDrawerToggle.DelegateProvider)hostActivity).getDrawerToggleDelegate();
        this.drawerLayout = layout;
        this.openDescRes = R.string.drawer_open;
        this.closeDescRes = R.string.drawer_close;
        // The arrow is built with the action bar's themed context, so it is styled from the action
        // bar theme.
        this.arrowDrawable = new DrawerArrowDrawable(this.delegate.getActionBarThemedContext());
        this.homeAsUpIndicator = this.delegate.getThemeUpIndicator();
    }

    public final void setActionBarIcon(Drawable drawable, int descRes)
    {
        // The check runs before every icon change, but the warning is logged only the first time
        // navigation is found hidden; the icon is set either way.
        if (!this.warningShown && !this.delegate.isNavigationVisible())
        {
            Log.w("ActionBarDrawerToggle", "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
            this.warningShown = true;
        }

        this.delegate.setActionBarUpIndicator(drawable, descRes);
    }
    public final void toggleDrawer() {
        // Worked cases: hidden and unlocked opens the drawer; visible and unlocked closes all
        // drawers; hidden and LOCK_MODE_LOCKED_CLOSED does nothing; visible and
        // LOCK_MODE_LOCKED_OPEN calls openDrawer again instead of closing.
        int drawerLockMode = this.drawerLayout.getDrawerLockMode(Gravity.START);
        boolean drawerVisible = this.drawerLayout.isDrawerVisible(Gravity.START);

        if (!drawerVisible || drawerLockMode == DrawerLayout.LOCK_MODE_LOCKED_OPEN)
        {
            if (drawerLockMode == DrawerLayout.LOCK_MODE_LOCKED_CLOSED) return;
            this.drawerLayout.openDrawer(Gravity.START);
            return;
        }
        this.drawerLayout.closeDrawers();
    }
    public final void setIndicatorEnabled(boolean enabled)
    {
        // Only a change of value does anything. Enabling picks the description from the drawer's
        // current state, so an open drawer gets closeDescRes; disabling restores the theme up
        // indicator with description 0.
        if (enabled != this.indicatorEnabled)
        {
            if (enabled)
            {
                boolean isDrawerOpen = this.drawerLayout.isDrawerOpen(Gravity.START);
                int descRes;
                if (isDrawerOpen)
                {
                    descRes = this.closeDescRes;
                }
                else
                {
                    descRes = this.openDescRes;
                }

                this.setActionBarIcon(this.arrowDrawable, descRes);
            }
            else
            {
                this.setActionBarIcon(this.homeAsUpIndicator, 0);
            }

            this.indicatorEnabled = enabled;
        }

    }

    public final void setArrowProgress(float progress)
    {
        // The mirror flag is set only at the ends: 1 mirrors and 0 unmirrors, while values in
        // between keep whichever end was last reached, so the arrow's turning direction depends on
        // where the slide began.
        DrawerArrowDrawable arrow = this.arrowDrawable;

        // The drawable redraws only on a real change, to avoid needless invalidation during slides.
        if (1.0F == progress)
        {
            arrow.setVerticalMirror(true);
        }
        else if (0.0F == progress)
        {
            arrow.setVerticalMirror(false);
        }

        arrow.setProgress(progress);

    }
    public final void syncState()
    {
        DrawerLayout layout = this.drawerLayout;
        // Progress jumps straight to 1 or 0 here, matching the open or closed state with no slide
        // in between.
        boolean drawerOpen = layout.isDrawerOpen(Gravity.START);
        if (drawerOpen) {
            this.setArrowProgress(1.0F);
        } else {
            this.setArrowProgress(0.0F);
        }
        if (this.indicatorEnabled) {
            drawerOpen = layout.isDrawerOpen(Gravity.START);
            int descRes;
            if (drawerOpen) {
                descRes = this.closeDescRes;
            } else {
                descRes = this.openDescRes;
            }
            this.setActionBarIcon(this.arrowDrawable, descRes);
        }
    }
    @Override
    public final void onDrawerClosed(View drawerView) {
        this.setArrowProgress(0.0F);
        if (this.indicatorEnabled) {
            this.delegate.setActionBarDescription(this.openDescRes);
        }
        // The drawer is locked closed after every close, so swipes can't open it and toggleDrawer
        // returns without opening it until the lock mode is changed.
        activity.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        TutorialManager tutorialHelper = activity.tutorialHelper;
        // Ads are requested only when a tutorial helper exists and reports completion, and
        // consentInformation is set and its canRequestAds returns false; the null checks come
        // first, so neither call runs on null.
        if (tutorialHelper != null && tutorialHelper.isTutorialComplete() && activity.consentInformation != null && !activity.consentInformation.canRequestAds()) {
          activity.requestAds();
        }
    }
  @Override
  public final void onDrawerOpened(View drawerView) {
    this.setArrowProgress(1.0F);
    if (this.indicatorEnabled) {
      this.delegate.setActionBarDescription(this.closeDescRes);
    }
  }
  @Override
  public final void onDrawerSlide(View drawerView, float slideOffset) {
    // Clamps the offset into 0..1; for example, 1.2 becomes 1.0 and -0.1 becomes 0.0 before it
    // reaches the arrow.
    float clamped = Math.max(0.0F, slideOffset);
    slideOffset = Math.min(1.0F, clamped);
    this.setArrowProgress(slideOffset);
  }

  // Refreshes the navigation menu items while the drawer settles, unless it is open.
  @Override
  public final void onDrawerStateChanged(int state)
  {
    // Only STATE_SETTLING triggers the refresh; the idle and dragging states leave the menu as it
    // is.
    if (state == DrawerLayout.STATE_SETTLING) 
    {
       MainActivity mainActivity = activity;
       if (mainActivity.drawerLayout != null) 
       {
         if (!mainActivity.drawerLayout.isDrawerOpen(Gravity.START)) 
         {
           // navBarVisible governs share, export and the toolbar toggle; ResetClickListener sets
           // it to false to hide them.
           boolean shown = mainActivity.navBarVisible;
           if (mainActivity.navMenu != null) 
           {

             mainActivity.navMenu.findItem(R.id.menu_share).setVisible(shown);
             mainActivity.navMenu.findItem(R.id.menu_export).setVisible(shown);
             mainActivity.navMenu.findItem(R.id.menu_toggle_toolbar).setVisible(shown); 
           } 
           // freshCreate and freshFragment, which ResetClickListener sets to true, control the
           // erase history and erase data items.
           shown = mainActivity.freshCreate;
           if (mainActivity.navMenu != null) 
           {
             mainActivity.navMenu
               .findItem(R.id.menu_erase_history)
               .setVisible(shown);
           } 
           shown = mainActivity.freshFragment;
           if (mainActivity.navMenu != null) 
           {
             mainActivity.navMenu
               .findItem(R.id.menu_erase_data)
               .setVisible(shown);
           } 
           if (mainActivity.navMenu != null) 
           {
             MenuItem importItem = mainActivity.navMenu.findItem(R.id.menu_import);
             MenuItem legacyImportItem = mainActivity.navMenu.findItem(R.id.menu_import_legacy);
             // The import items need at least one saved comic, which ToastRunnable counts on each
             // successful backup; legacy import is further limited to Android versions before Q.
             if (mainActivity.savedComicCount > 0) 
             {
               importItem.setVisible(true);
               legacyImportItem.setVisible(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q);
             }
             else 
             {
               importItem.setVisible(false);
               legacyImportItem.setVisible(false);
             } 
             MenuItem shareItem = mainActivity.navMenu.findItem(R.id.menu_share);
             MenuItem exportItem = mainActivity.navMenu.findItem(R.id.menu_export);
             MenuItem filesItem = mainActivity.navMenu.findItem(R.id.menu_files);
             // The files group is shown when any of import, share or export is visible; for
             // example, with 0 saved comics and navBarVisible false, all three are hidden, so
             // files is hidden too.
             boolean filesVisible = importItem.isVisible() || shareItem.isVisible() || exportItem.isVisible();
             filesItem.setVisible(filesVisible);
           } 
           if (mainActivity.navMenu != null) 
           {
             MenuItem removeAdsItem = mainActivity.navMenu.findItem(R.id.menu_remove_ads);
             if (removeAdsItem != null) 
             { 
               // Remove ads appears only while ads are not removed and a network is available.
               boolean visible = !mainActivity.adsRemoved && ComicFileUtils.isNetworkAvailable(mainActivity);
               removeAdsItem.setVisible(visible);
               MenuItem consentItem = mainActivity.navMenu.findItem(R.id.menu_consent_settings);
               if (consentItem != null) 
               { 
                 // With no consentInformation the status falls back to 0, which fails the OBTAINED
                 // test, so the && chain stops before canRequestAds is called on the null
                 // reference.
                 int consentStatus = (mainActivity.consentInformation != null) ? mainActivity.consentInformation.getConsentStatus() : 0;
                 // Consent settings are shown only alongside remove ads, and only with status OBTAINED
                 // and ad requests allowed.
                 visible = visible && consentStatus == ConsentInformation.ConsentStatus.OBTAINED && mainActivity.consentInformation.canRequestAds();
                 consentItem.setVisible(visible);
               } 
             } 
           } 
         } 
       } 
     } 
   }
}
