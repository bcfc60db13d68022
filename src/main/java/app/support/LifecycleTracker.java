/*
 * Keeps the started and destroyed state for Glide and fans each transition out to registered
 * listeners. A listener added later is told the current state right away, so it does not miss
 * events. Listeners are held weakly, and every broadcast iterates over a snapshot.
 */
package app.support;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;
import com.bumptech.glide.util.Util;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class LifecycleTracker implements Lifecycle {
    public boolean isStarted;
    public boolean isDestroyed;
    /**
     * The set is backed by a WeakHashMap, so a listener that nothing else references can drop out
     * without removeListener being called.
     */
    public final Set<LifecycleListener> listeners = Collections.newSetFromMap(new WeakHashMap<>());
    @Override
    public final void addListener(LifecycleListener listener) {
        listeners.add(listener);
        if (isDestroyed) {
            listener.onDestroy();
        } else if (isStarted) {
            listener.onStart();
        } else {
            listener.onStop();
        }
    }

    public final void onDestroy() {
        isDestroyed = true;
        // Iterating a snapshot lets listeners add or remove themselves during the callback without
        // breaking the loop. isDestroyed is never reset.
        for (final LifecycleListener listener : Util.getSnapshot(listeners)) {
            listener.onDestroy();
        }
    }

    public final void onStart() {
        isStarted = true;
        for (final LifecycleListener listener : Util.getSnapshot(listeners)) {
            listener.onStart();
        }
    }

    public final void onStop() {
        // Clears the started flag first, so a listener added during these callbacks is replayed
        // onStop.
        isStarted = false;
        for (final LifecycleListener listener : Util.getSnapshot(listeners)) {
            listener.onStop();
        }
    }

    @Override
    public final void removeListener(LifecycleListener listener) {
        listeners.remove(listener);
    }
}
