package app.core2;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import q.b_2;

/**
 * The service is kept only as a plain Executor, so shutdown isn't reachable through this field.
 */
public final class TaskExecutor {
    public final b_2 cache = new b_2<>();
    public final Executor executor;

    public TaskExecutor(ExecutorService executorService) {
        this.executor = executorService;
    }
}
