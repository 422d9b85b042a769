/*
 * Stand-in for Flutter's method-channel result: the one reply that a call gets.
 */
package unnamed;

public interface ResultCallback {
    void success(Object result);

    void error(String code, String message, Object details);

    void notImplemented();
}
