/*
 * Rejects null arguments.
 */
package unnamed;

public final class NullChecks {
    private NullChecks() {
    }

    public static <T> T requireNonNull(T value) {
        if (value == null) throw new NullPointerException();
        return value;
    }
}
