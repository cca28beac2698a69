package concurrent;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;

/** The app's shared pool for background work. */
public final class TaskExecutors {
    /**
     * Cached pool: threads are made on demand with no cap, and idle ones are reused.
     */
    public static final ThreadPoolExecutor THREAD_POOL = (ThreadPoolExecutor) Executors.newCachedThreadPool();
}
