/*
 * Stand-in for the Flutter renderer's listener told when the Flutter UI is shown or hidden.
 */
package unnamed;

public interface DisplayListener {
    void onUiShown();

    void onUiHidden();
}
