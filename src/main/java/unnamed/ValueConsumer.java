/*
 * Takes each new value of something it listens to.
 */
package unnamed;

public interface ValueConsumer {
    void accept(Object value);
}
