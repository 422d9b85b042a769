/*
 * Provides the state that a StateRegistry saves under its key.
 */
package unnamed;

public interface StateProvider {
}
