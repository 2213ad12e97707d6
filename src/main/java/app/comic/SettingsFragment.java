package app.comic;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.preference.Preference;
import androidx.preference.PreferenceGroup;
import androidx.preference.PreferenceScreen;

/**
 * Settings screen: builds its preference tree from an XML resource, can show one nested screen by
 * key, and paints a white background.
 */
public class SettingsFragment extends k0.PreferenceListFragment {

    @Override
    public final void onCreatePreferences(String rootKey) {

        k0.PreferenceScreenManager preferenceManager = this.preferenceManager;

        // The manager is set up by the base class during onCreate. Without it there is nowhere to
        // attach preferences, so this fails at once.
        if (preferenceManager == null) {
            throw new RuntimeException("This should be called after super.onCreate.");
        }

        Context context = requireContext();

        // Inflation and attach run with noCommit set. Edits gathered in the manager's editor are
        // applied once below, and the flag must be cleared again afterwards.
        preferenceManager.noCommit = true;
        k0.PreferenceXmlInflater inflater = new k0.PreferenceXmlInflater(context, preferenceManager);
        XmlResourceParser parser = context.getResources().getXml(2132082693);
        PreferenceGroup rootPreferences;
        try {
            rootPreferences = inflater.inflate(parser);
        } finally {
            parser.close();
        }
        PreferenceScreen screen = (PreferenceScreen) rootPreferences;
        Preference preference = screen;
        preference.j(preferenceManager);
        SharedPreferences.Editor editor = preferenceManager.editor;
        if (editor != null) {
            editor.apply();
        }
        preferenceManager.noCommit = false;

        // A key that is missing also fails here, because a null result is not a PreferenceScreen.
        if (rootKey != null) {
            preference = screen.x(rootKey);
            boolean isPreferenceScreen = preference instanceof PreferenceScreen;
            if (!isPreferenceScreen) {
                throw new IllegalArgumentException("Preference object with key " + rootKey + " is not a PreferenceScreen");
            }
        }

        PreferenceScreen screen1 = (PreferenceScreen) preference;
        k0.PreferenceScreenManager manager = this.preferenceManager;
        PreferenceGroup oldScreen = manager.preferenceScreen;
        // Nothing happens when the same screen is set again. The old screen gets m() before it is
        // replaced.
        if (screen1 != oldScreen) {
            if (oldScreen != null) {
                oldScreen.m();
            }
            manager.preferenceScreen = screen1;
            if (screen1 != null) {
                this.hasPreferences = true;
                if (this.initialized) {
                    Handler handler = this.handler;
                    // A rebind is posted only after initialization, and at most one message 1 is
                    // queued at a time.
                    if (!handler.hasMessages(1)) {
                        handler.obtainMessage(1).sendToTarget();
                    }
                }
            }
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        int white = E.ColorLookup.getColor(requireContext(), android.R.color.white);
        view.setBackgroundColor(white);
        return view;
    }
}
