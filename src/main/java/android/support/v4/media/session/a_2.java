package android.support.v4.media.session;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

/**
 * The app's static helper (only the member the app calls).
 */
public final class a_2 {
    /** The activity behind the context, unwrapping ContextWrappers; null when there is none. */
    public static Activity v(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
