/*
 * A listener kept by WeakListenerHolder: told of events, and of its release.
 */
package unnamed;

public interface Listener {
    boolean onEvent(int event);

    void onRelease();
}
