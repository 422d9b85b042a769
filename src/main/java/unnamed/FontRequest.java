/*
 * A request for a font family, handed to WidgetHelper.createFromFontFamily.
 */
package unnamed;

public final class FontRequest {
}
