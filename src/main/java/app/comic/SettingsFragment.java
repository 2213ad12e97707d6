/*
 * Settings screen built from the R.xml.preferences resource, with its root view painted white.
 */
package app.comic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceFragmentCompat;

import mobi.evvaren.rage.R;

public class SettingsFragment extends PreferenceFragmentCompat {

    @Override
    public final void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // rootKey is passed through so a nested preference screen opens at that key instead of at
        // the root.
        setPreferencesFromResource(R.xml.preferences, rootKey);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // The framework white is resolved through ContextCompat against the attached context and
        // set as the background of the view the superclass built.
        int white = ContextCompat.getColor(requireContext(), android.R.color.white);
        view.setBackgroundColor(white);
        return view;
    }
}
