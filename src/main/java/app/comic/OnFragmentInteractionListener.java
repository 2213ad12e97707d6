package app.comic;

import android.os.Bundle;

/**
 * The host of the app's fragments: each fragment sends its actions to it as a bundle.
 */
public interface OnFragmentInteractionListener {
    void handleAction(InteractionFragment fragment, Bundle data);
}
