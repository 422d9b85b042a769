/*
 * Indents text: every line that is not blank gets four spaces in front; blank lines stay as they
 * are.
 */
package unnamed;

public final class TextUtils {
    private TextUtils() {
    }

    public static String indent(String text) {
        String[] lines = text.split("\n", -1);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) builder.append('\n');
            if (!lines[i].isBlank()) builder.append("    ");
            builder.append(lines[i]);
        }
        return builder.toString();
    }
}
