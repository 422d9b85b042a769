/*
 * Trims leading and trailing whitespace, as Character.isWhitespace defines it.
 */
package unnamed;

public final class StringUtils {
    private StringUtils() {
    }

    public static CharSequence trim(String text) {
        return text.strip();
    }
}
