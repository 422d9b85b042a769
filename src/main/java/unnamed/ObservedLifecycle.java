/*
 * A lifecycle and the listeners that observe it, each added once.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ObservedLifecycle {
    public final List<LifecycleEventListener> observers = new ArrayList<>();

    public void addObserver(LifecycleEventListener observer) {
        if (!observers.contains(observer)) observers.add(observer);
    }

    public void removeObserver(LifecycleEventListener observer) {
        observers.remove(observer);
    }
}
