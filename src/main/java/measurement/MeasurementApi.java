/*
 * Declares a single abstract call that registers an attribution source Uri together with an input
 * event.
 */
package measurement;

import android.net.Uri;
import android.view.InputEvent;

public abstract class MeasurementApi {
    public abstract x2.a_2 registerSource(Uri attributionSource, InputEvent event);
}
