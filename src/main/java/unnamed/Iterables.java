/*
 * Joins a collection's entries into one string between a prefix and a postfix.
 */
package unnamed;

import java.util.Collection;
import java.util.function.Function;

public final class Iterables {
    private Iterables() {
    }

    /**
     * Joins the entries, each turned into text by {@code transform} (or toString when it is null)
     * with {@code separator} between them. Past {@code limit} entries (none when negative) the
     * rest is replaced by "...".
     */
    public static String joinToString(Collection items, CharSequence separator, CharSequence prefix,
            CharSequence postfix, Function<Object, CharSequence> transform, int limit) {
        StringBuilder builder = new StringBuilder(prefix);
        int count = 0;
        for (Object item : items) {
            if (count > 0) builder.append(separator);
            if (limit >= 0 && count == limit) {
                builder.append("...");
                break;
            }
            builder.append(transform != null ? transform.apply(item) : String.valueOf(item));
            count++;
        }
        return builder.append(postfix).toString();
    }
}
