/*
 * A key of a TaskContext.
 */
package unnamed;

public interface ContextKey {
}
