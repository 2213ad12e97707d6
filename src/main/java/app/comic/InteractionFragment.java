/*
 * Base fragment that stores its host activity as the interaction listener on attach and clears it
 * on detach. Subclasses can therefore reach the host only while the fragment is attached.
 */
package app.comic;

import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * Base Fragment class as skeleton for other fragments that handles communication with
 * activity.
 */
public class InteractionFragment extends Fragment {

    public OnFragmentInteractionListener listener;

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails immediately with a RuntimeException
        // naming that context.
        if (context instanceof OnFragmentInteractionListener) {
            listener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment no longer refers to its former activity.
        listener = null;
    }
}
