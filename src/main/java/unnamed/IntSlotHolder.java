/*
 * Final IntSlotBase subclass that only passes its int to the base constructor.
 */
package unnamed;

public final class IntSlotHolder extends IntSlotBase {
    public IntSlotHolder(int value) {
        super(value);
    }
}
