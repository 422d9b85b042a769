/*
 * Holds one int set at construction.
 */
package unnamed;

public abstract class IntSlotBase {
    public final int value;

    protected IntSlotBase(int value) {
        this.value = value;
    }
}
