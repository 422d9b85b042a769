/*
 * Registers a state provider with a StateRegistry under a fixed key while observing a lifecycle.
 * On ON_DESTROY it clears the attached flag and stops observing, so attachTo is allowed again only
 * after that.
 */
package unnamed;

public final class LifecycleAttacher implements LifecycleEventListener, AutoCloseable {

    public final String key;
    public final SavedStateHost host;
    public boolean attached;

    public LifecycleAttacher(String key, SavedStateHost host) {
        this.key = key;
        this.host = host;
    }

    @Override
    public final void onStateChanged(LifecycleSource source, LifecycleEvent event) {
        if (event == LifecycleEvent.ON_DESTROY) {
            this.attached = false;
            source.getLifecycle().removeObserver(this);
        }
    }

    @Override
    public final void close() {
    }

    public final void attachTo(StateRegistry registry, ObservedLifecycle lifecycle) {
        // The getClass() calls act as null checks: a null registry or lifecycle throws before the
        // attached flag or any registration changes.
        registry.getClass();
        lifecycle.getClass();
        if (!this.attached) {
            this.attached = true;
            lifecycle.addObserver(this);
            StateProvider provider = (StateProvider) this.host.state.provider;
            registry.registerProvider(this.key, provider);
        } else {
            // A second attach while still attached is reported through StateErrors and registers
            // nothing.
            StateErrors.illegalState("Already attached to lifecycleOwner");
        }
    }
}
