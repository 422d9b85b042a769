/*
 * Told of each event of a lifecycle that it observes.
 */
package unnamed;

public interface LifecycleEventListener {
    void onStateChanged(LifecycleSource source, LifecycleEvent event);
}
