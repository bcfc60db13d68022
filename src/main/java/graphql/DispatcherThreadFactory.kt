package graphql

import java.util.concurrent.ThreadFactory

/**
 * A [ThreadFactory] whose threads are named "GraphClient Call Dispatcher".
 */
internal object DispatcherThreadFactory : ThreadFactory {

    override fun newThread(runnable: Runnable): Thread {
        // Daemon status and priority are inherited from the creating thread.
        val thread = Thread(runnable, "GraphClient Call Dispatcher")
        return thread
    }
}
