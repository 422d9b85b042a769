/*
 * Stand-in for the Flutter embedding's render surface: the view that Flutter draws into.
 */
package unnamed;

public interface RenderSurface {
}
