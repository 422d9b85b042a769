/*
 * Stand-in for the Flutter embedding's activity/fragment delegate: its host, which owns the render
 * surface, and whether the Flutter UI is shown now and was ever shown.
 */
package unnamed;

public final class RenderHostDelegate {
    public final Host host;
    public boolean uiShown;
    public boolean uiShownOnce;

    public RenderHostDelegate(Host host) {
        this.host = host;
    }

    public interface Host {
        RenderSurface getRenderSurface();
    }
}
