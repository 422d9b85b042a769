/*
 * Joins any number of strings in order.
 */
package unnamed;

public final class Strings {
    private Strings() {
    }

    public static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) builder.append(part);
        return builder.toString();
    }
}
