/*
 * Registers a state provider with a StateRegistry under a fixed key while observing a lifecycle.
 * On ON_DESTROY it clears the attached flag and stops observing, so attachTo is allowed again only
 * after that.
 */
package unnamed;

import java.util.Objects;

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
        // A null registry or lifecycle throws before the attached flag or any registration changes.
        Objects.requireNonNull(registry);
        Objects.requireNonNull(lifecycle);
        if (!this.attached) {
            this.attached = true;
            lifecycle.addObserver(this);
            registry.registerProvider(this.key, this.host.state.provider);
        } else {
            // A second attach while still attached is reported through StateErrors and registers
            // nothing.
            StateErrors.illegalState("Already attached to lifecycleOwner");
        }
    }
}
