/*
 * Wraps a task so that it runs after lowering the current thread to Android's background priority.
 */
package app.concurrent;

public final class BackgroundRunnable implements Runnable {

    public final Runnable runnable;

    public BackgroundRunnable(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public final void run() {
        // The lowered priority is not restored after the task returns.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        runnable.run();
    }
}
