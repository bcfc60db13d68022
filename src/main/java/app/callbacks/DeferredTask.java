/*
 * Runnable whose type picks the work. Type 0 calls z() on the target. Any other value treats the
 * target as an io.sentry.android.core.c_2 and removes the shared frame-metrics listener from the
 * activities held in its aggregator's weak-reference list.
 */
package app.callbacks;

import android.app.Activity;

import androidx.core.app.FrameMetricsAggregator;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;

import app.callbacks.j0_2;

public final class DeferredTask implements Runnable {

    public final int type;

    public final Object target;

    public DeferredTask(int i, Object obj) {
        this.type = i;
        this.target = obj;
    }

    @Override
    public final void run() {
        int i = this.type;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((j0_2) obj).z();
                return;
            default:
                // Stop listening for frame metrics on every tracked activity that is still alive.
                FrameMetricsAggregator.a_2 metricsImpl = ((io.sentry.android.core.c_2) obj).a.a;
                int size = metricsImpl.c.size();
                // Walks the list from the last index down, so removing an entry never shifts an
                // index still to be visited. With three entries it visits 2, 1 and 0, then stops
                // when the index reaches -1.
                while (true) {
                    int index = size - 1;
                    if (index < 0) {
                        return;
                    }
                    Reference reference = (WeakReference) metricsImpl.c.get(index);
                    Activity activity = (Activity) reference.get();
                    // Entries whose activity has been garbage-collected stay in the list
                    // untouched.
                    if (reference.get() != null) {
                        activity.getWindow().removeOnFrameMetricsAvailableListener(metricsImpl.d);
                        metricsImpl.c.remove(index);
                    }
                    size = index;
                }
        }
    }
}
