/*
 * The handle that runAfterDelay gives back for a delayed task.
 */
package unnamed;

public interface TimerHandle {
}
