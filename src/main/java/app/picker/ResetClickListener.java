/*
 * Resets MainActivity when the dialog button is clicked: it clears the view model, shows the
 * floating action button, resets the flags that DrawerToggle reads for menu visibility, re-enables
 * the drawer and pops the back stack, then shuts down an unfinished tutorial.
 */
package app.picker;

import android.content.DialogInterface;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.Iterator;

import mobi.evvaren.rage.MainActivity;
import mobi.evvaren.rage.R;

import app.comic.StickerEditorFragment;
import app.tutorial.TutorialManager;

public final class ResetClickListener implements DialogInterface.OnClickListener
{
    public final MainActivity activity;

    public ResetClickListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which)
    {
        MainActivity activity = this.activity;

        ((FloatingActionButton) activity.findViewById(R.id.fab)).show();
        activity.viewModel.clearAll();
        activity.navBarVisible = false;
        activity.freshFragment = true;
        activity.freshCreate = true;

        // The cast throws ClassCastException if mainFragment holds another fragment type; a null
        // fragment just skips the save, share and draw panel steps.
        StickerEditorFragment mainFragment = (StickerEditorFragment) activity.mainFragment;
        if (mainFragment != null)
        {
            mainFragment.showSaveItem = true;
            mainFragment.showShareItem = true;
            mainFragment.closeDrawPanel();
        }

        activity.setDrawerEnabled(true);
        // popBackStack is asynchronous, so the pop takes effect after this listener returns; with
        // an empty back stack it has no effect.
        activity.getSupportFragmentManager().popBackStack();

        // Unless the tutorial is already complete, switch off every tutorial step.
        TutorialManager tutorialHelper = activity.tutorialHelper;
        if (tutorialHelper != null && !tutorialHelper.isTutorialComplete())
        {
            // Every step is disabled first, then a spotlight still on screen is played out.
            Iterator it = TutorialManager.TUTORIAL_KEYS.keySet().iterator();
            while (it.hasNext())
            {
                tutorialHelper.disableTutorial((String) it.next());
            }
            tutorialHelper.sequence.playExit();
        }
    }
}
