/*
 * Static holders for the shared default pool and the IO pool, both taken from their INSTANCE
 * singletons.
 */
package app.coroutines;

import scheduling.DefaultPool;
import scheduling.IoPool;

public abstract class Dispatchers {
    public static final DefaultPool defaultDispatcher = DefaultPool.INSTANCE;
    public static final IoPool defaultScheduler;
    static {
        int value = UnconfinedDispatcher.INIT_MARKER;
        defaultScheduler = IoPool.INSTANCE;
    }
}
