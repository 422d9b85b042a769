/*
 * Stand-in for the list adapter behind appcompat's SearchView suggestions: it holds one data set,
 * and changing it closes the previous one when that can be closed.
 */
package unnamed;

public class ListDataAdapter {
    public Object data;

    public void changeData(Object newData) {
        Object old = data;
        data = newData;
        if (old != newData && old instanceof AutoCloseable) {
            try {
                ((AutoCloseable) old).close();
            } catch (Exception ignored) {
            }
        }
    }
}
