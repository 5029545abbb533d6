/*
 * One shared cached pool that creates threads on demand and reuses idle ones. The field is typed
 * as a plain Executor, so callers can only submit work.
 */
package app.common.util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Background threads for network requests.
 */
public class TaskExecutor {
    public static final Executor executor = Executors.newCachedThreadPool();
}
