/*
 * A no-argument function whose result depends on kind. Kind 0 reads the report file of a
 * ReportDialogHelper and builds ReportData from its text. Kind 1 returns O_2.f applied to the
 * source. Any other kind invokes the source as a Producer and returns its List.
 */
package app.crash;

import app.collections.EmptyItems;
import app.functions.Producer;
import app.reportdata.ReportData;
import app.runtime.Checks;
import app.runtime.LambdaBase;
import app.util.Helpers;

import androidx.lifecycle.O_2;
import androidx.lifecycle.Z_2;

import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import org.json.JSONException;

public final class SafeCallable extends LambdaBase implements Producer {

    public final int kind;
    public final Object source;

    public SafeCallable(Object source, int flag) {
        super(0);
        this.kind = flag;
        this.source = source;
    }

    @Override
    public final Object invoke() {

        switch (kind) {
            case 0:
                    { // loads the stored report from the helper's report file
                        ReportDialogHelper helper = (ReportDialogHelper) this.source;

                        try {
                            File file = (File) helper.reportFile;

                            Checks.checkNotNull(file, "file");
                            // A JSONException is wrapped in an IOException and thrown without
                            // being declared, so callers can see a checked IOException from
                            // invoke.
                            return new ReportData(Helpers.readText(file));

                        } catch (JSONException f) {
                            throw rethrow(new IOException(f));
                        }
                    }

            case 1:
                    {
                        return O_2.f((Z_2) this.source);

                    }
        }

        // an unverified peer yields an empty list
        List result;
        try {
            // Java refuses a catch for a checked exception the try body cannot throw; this
            // never-run throw makes the catch below legal.
            if (false) {
                throw (SSLPeerUnverifiedException) null;
            }
            result = (List) ((Producer) this.source).invoke();

        } catch (SSLPeerUnverifiedException peerError) {
            // Other exceptions from the source still propagate.
            result = EmptyItems.INSTANCE;

        }
        return result;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable is thrown unchanged; the RuntimeException
        // return type lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
