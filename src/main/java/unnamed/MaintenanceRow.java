/*
 * The view ids of one maintenance row slot: the row, its background, the title and the detail.
 */
package unnamed;

public final class MaintenanceRow {
    public final int rowId;
    public final int backgroundId;
    public final int titleId;
    public final int detailId;

    public MaintenanceRow(int rowId, int backgroundId, int titleId, int detailId) {
        this.rowId = rowId;
        this.backgroundId = backgroundId;
        this.titleId = titleId;
        this.detailId = detailId;
    }
}
