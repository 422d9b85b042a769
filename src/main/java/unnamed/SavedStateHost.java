/*
 * The owner of saved state: its state holds the provider that saves it.
 */
package unnamed;

public final class SavedStateHost {
    public final State state;

    public SavedStateHost(StateProvider provider) {
        this.state = new State(provider);
    }

    public static final class State {
        public final StateProvider provider;

        public State(StateProvider provider) {
            this.provider = provider;
        }
    }
}
