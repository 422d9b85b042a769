/*
 * The view ids of one account row slot: the row, its background, the name, the planned amount and
 * the balance.
 */
package unnamed;

public final class FinanceRow {
    public final int rowId;
    public final int backgroundId;
    public final int nameId;
    public final int plannedId;
    public final int balanceId;

    public FinanceRow(int rowId, int backgroundId, int nameId, int plannedId, int balanceId) {
        this.rowId = rowId;
        this.backgroundId = backgroundId;
        this.nameId = nameId;
        this.plannedId = plannedId;
        this.balanceId = balanceId;
    }
}
