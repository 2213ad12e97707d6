/*
 * Holds a fixed pool of four worker threads and a main-thread Handler that starts null and is
 * created later under lock. createHandler builds a Handler for a given looper. On API 28 and above
 * it delegates to i_2.b. Older versions look up the three-argument Handler constructor by
 * reflection and pass true as its flag. If that fails, it falls back to a plain Handler.
 */
package app.executor;

import K.i_2;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class AppExecutors extends c4.d_2  {

    public final Object lock = new Object();
    public final ExecutorService workers;
    /**
     * Volatile so the double-checked creation in TaskExecutor.postToMain publishes the Handler to
     * other threads.
     */
    public volatile Handler mainHandler;

    public AppExecutors() {
        workers = Executors.newFixedThreadPool(4, new WorkerThreadFactory());
    }

    public static Handler createHandler(Looper looper) {
        if (Build.VERSION.SDK_INT >= 28) {
            return i_2.b(looper);
        }

        try {
            Constructor<Handler> ctor = Handler.class.getDeclaredConstructor(Looper.class, Handler.Callback.class, boolean.class);
            return ctor.newInstance(looper, null, true);
        } catch (IllegalAccessException | InstantiationException | NoSuchMethodException ignored) {
        } catch (InvocationTargetException e) {
            // Any failure, inside or outside the constructor, ends in the same plain Handler.
            return new Handler(looper);
        }
        return new Handler(looper);
    }
}
