/*
 * Holds an executor alongside a map that starts empty; the constructor just stores the given
 * service as the executor.
 */
package app.core2;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import androidx.collection.ArrayMap;

public final class TaskExecutor {
    public final ArrayMap cache = new ArrayMap<>();
    public final Executor executor;

    public TaskExecutor(ExecutorService executorService) {
        this.executor = executorService;
    }
}
