/*
 * Keeps track of which work specs need one kind of device condition, and reports whether those
 * specs can run whenever that condition changes. Callers pass the current work specs to
 * replaceWorkSpecs. That call picks the matching specs and registers this controller with its
 * tracker, or unregisters it if nothing matches. The tracker pushes new values through
 * onConstraintChanged. notifyListener then forwards either the met or the not-met ids to the
 * WorkConstraintsTracker's callback. Subclasses supply only the two rules: which specs they apply
 * to, and which values block.
 */
package app.constraints;

import app.model.WorkSpec;
import app.trackers.ConstraintTracker;
import app.work.Logger;
import app.workconstraints.ConstraintChangeListener;
import app.workconstraints.WorkConstraintsCallback;
import app.workconstraints.WorkConstraintsTracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public abstract class ConstraintController<T> implements ConstraintChangeListener<T> {
    public ConstraintTracker<T> tracker;
    /**
     * This is the last value received from the tracker. It stays null until the first update
     * arrives, and notifyListener treats null as not met.
     */
    public T currentState;
    public ConstraintListener listener;
    /**
     * Holds the ids of the specs that passed hasConstraint in the latest replaceWorkSpecs call.
     * The list is emptied and rebuilt on every call.
     */
    public final ArrayList<String> matchingWorkSpecIds = new ArrayList<>();
    public ConstraintController(ConstraintTracker<T> tracker) {
        this.tracker = tracker;
    }

    public abstract boolean hasConstraint(WorkSpec workSpec);
    public abstract boolean isConstrained(T value);

    /**
     * The whole matching set is recomputed on each call, so a spec that no longer needs this
     * condition drops out. An empty collection leaves the list empty, which triggers the
     * unregister branch.
     */
    public final void replaceWorkSpecs(Collection workSpecs) {
        matchingWorkSpecIds.clear();
        Iterator it = workSpecs.iterator();

        while(it.hasNext()) {
            WorkSpec workSpec = (WorkSpec)it.next();
            if (hasConstraint(workSpec)) {
               matchingWorkSpecIds.add(workSpec.id);
            }
        }

        if (matchingWorkSpecIds.isEmpty()) {
            // Stop tracking once the last listener is gone
            synchronized (tracker.lock) {
                // Tracking stops only when this call actually removed the controller and left no
                // listeners. If the controller was never registered, the other listeners keep the
                // tracker running.
                if (tracker.listeners.remove(this) && tracker.listeners.isEmpty()) {
                    tracker.stopTracking();
                }
            }
        } else {
            // The first listener reads the initial state and starts tracking
            synchronized (tracker.lock) {
                // Only the listener that brings the count to 1 reads the initial state and starts
                // tracking. Later listeners reuse the tracker's cached currentState.
                if (tracker.listeners.add(this)) {
                    if (tracker.listeners.size() == 1) {
                        tracker.currentState = tracker.getInitialState();
                        Logger.get().debug(ConstraintTracker.TAG,
                                String.format("%s: initial state = %s", tracker.getClass().getSimpleName(), tracker.currentState));
                        tracker.startTracking();
                    }
                    // Seeds this controller with the tracker's current value, so it does not wait
                    // for the next change to have a state.
                    onConstraintChanged(tracker.currentState);
                }
            }
        }

        // Runs on both branches. When nothing matches, the empty-list check in notifyListener
        // makes this a no-op.
        notifyListener(listener, currentState);
    }

    @Override
    public final void onConstraintChanged(T value) {
        currentState = value;
        notifyListener(listener, currentState);
    }

    /**
     * Nothing is sent when no specs match or no listener is set. The listener must be a
     * WorkConstraintsTracker, because it is cast to one.
     */
    public final void notifyListener(ConstraintListener listener, T currentState) {
        if (!matchingWorkSpecIds.isEmpty() && listener != null) {
            // Specs are offered as met only if the state is known and not blocking. Each id is
            // then checked again against all of the scheduler's constraints. For example, with a
            // battery value of true, only the ids that areAllConstraintsMet accepts reach
            // onAllConstraintsMet.
            if (currentState != null && !isConstrained(currentState)) {
                ArrayList<String> workSpecIds = matchingWorkSpecIds;
                WorkConstraintsTracker scheduler = (WorkConstraintsTracker)listener;
                synchronized(scheduler.lock) {
                    ArrayList<String> metWorkSpecIds = new ArrayList<>();
                    Iterator<String> idIterator = workSpecIds.iterator();

                    while(idIterator.hasNext()) {
                        String workSpecId = idIterator.next();
                        if (scheduler.areAllConstraintsMet(workSpecId)) {
                            Logger.get().debug(WorkConstraintsTracker.TAG, String.format("Constraints met for %s", workSpecId));
                            metWorkSpecIds.add(workSpecId);
                        }
                    }

                    WorkConstraintsCallback callback = scheduler.callback;
                    if (callback != null) {
                        callback.onAllConstraintsMet(metWorkSpecIds);
                    }
                }

            } else {
                // A null or blocking state reports every matching id as not met. The controller's
                // own list is passed, not a filtered copy.
                ArrayList<String> workSpecIds = matchingWorkSpecIds;
                WorkConstraintsTracker scheduler = (WorkConstraintsTracker)listener;
                synchronized(scheduler.lock) {
                    WorkConstraintsCallback callback = scheduler.callback;
                    if (callback != null) {
                        callback.onAllConstraintsNotMet(workSpecIds);
                    }

                }
            }
        }
    }
    /**
     * Has no methods. notifyListener relies on the runtime type of the listener.
     */
    public interface ConstraintListener {
    }
}
