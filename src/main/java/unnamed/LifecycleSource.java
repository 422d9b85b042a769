/*
 * Something with a lifecycle, such as an activity.
 */
package unnamed;

public interface LifecycleSource {
    ObservedLifecycle getLifecycle();
}
