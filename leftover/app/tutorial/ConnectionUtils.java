// Moved from src/main/java/app/tutorial/ConnectionUtils.java: its OkHttp, sqlite and datatransport kinds (library code; the app uses the class only as a no-op TargetListener).
import android.content.Context;

import androidx.activity.m_2;

import app.concurrent.ExecutorWrapper;
import app.db.OpenHelperCallback;
import app.http.HttpResponse;
import app.http.HttpResponseBuilder;
import app.inject.InstanceFactory;
import app.sqlite.OpenHelper;
import app.sqlite.OpenHelperFactory;
import app.sqlite.framework.FrameworkOpenHelper;
import app.text.StringUtils;

import java.util.concurrent.Executors;

/**
 * Serves both as an instance factory that hands out executors and as a factory for
 * framework-backed SQLite open helpers.
 */
public final class ConnectionUtils implements InstanceFactory, OpenHelperFactory {
    // Hop-by-hop headers are not end-to-end.
    public static boolean isEndToEndHeader(String str) {
        // Matching ignores case, so "keep-alive" returns false while "Content-Type" returns true;
        // only these eight names are excluded.
        return (StringUtils.equalsIgnoreCase("Connection", str) || StringUtils.equalsIgnoreCase("Keep-Alive", str) || StringUtils.equalsIgnoreCase("Proxy-Authenticate", str) || StringUtils.equalsIgnoreCase("Proxy-Authorization", str) || StringUtils.equalsIgnoreCase("TE", str) || StringUtils.equalsIgnoreCase("Trailers", str) || StringUtils.equalsIgnoreCase("Transfer-Encoding", str) || StringUtils.equalsIgnoreCase("Upgrade", str)) ? false : true;
    }

    public static final HttpResponse stripBody(HttpResponse response) {
        // A null response, or one without a body, is returned as it is; otherwise a response is
        // rebuilt from it with the body set to null.
        if ((response != null ? response.body : null) == null) {
            return response;
        }
        HttpResponseBuilder builder = response.newBuilder();
        builder.body = null;
        return builder.build();
    }

    @Override
    public OpenHelper create(m_2 config) {
        boolean flag = config.a;
        String str = (String) config.c;
        Context context = (Context) config.b;
        OpenHelperCallback callback = (OpenHelperCallback) config.d;
        // Only repackages the config's values; the boolean goes last in the constructor call.
        return new FrameworkOpenHelper(context, str, callback, flag);
    }

    @Override
    public Object get() {
        // Each call builds a new single-thread executor, so callers never share one.
        return new ExecutorWrapper(Executors.newSingleThreadExecutor(), 3);
    }
}
