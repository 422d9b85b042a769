/*
 * The view ids of one prayer row slot: the row, the prayer's name and its time.
 */
package unnamed;

public final class PrayerRow {
    public final int rowId;
    public final int nameId;
    public final int timeId;

    public PrayerRow(int rowId, int nameId, int timeId) {
        this.rowId = rowId;
        this.nameId = nameId;
        this.timeId = timeId;
    }
}
