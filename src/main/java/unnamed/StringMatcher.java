/*
 * Null-safe string equality: two nulls are equal, a null never equals a string.
 */
package unnamed;

public final class StringMatcher {
    private StringMatcher() {
    }

    public static boolean areEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
