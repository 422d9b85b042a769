/*
 * Reads a colour from palette JSON: a number is taken as ARGB, a string as "#RRGGBB" or
 * "#AARRGGBB". A missing or unreadable value gives the default.
 */
package unnamed;

import org.json.JSONObject;

public final class JsonColors {
    private JsonColors() {
    }

    public static int optColor(JSONObject json, String key, int fallback) {
        Object value = json.opt(key);
        if (value instanceof Number) return ((Number) value).intValue();
        if (!(value instanceof String)) return fallback;
        String text = (String) value;
        if (!text.startsWith("#") || (text.length() != 7 && text.length() != 9)) return fallback;
        try {
            long color = Long.parseLong(text.substring(1), 16);
            return text.length() == 7 ? (int) (color | 0xFF000000L) : (int) color;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
