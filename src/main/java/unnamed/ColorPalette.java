/*
 * The widgets' colour palette as the app stores it: six ARGB colours, with DEFAULT used when no
 * palette is stored.
 */
package unnamed;

public final class ColorPalette {
    public static final ColorPalette DEFAULT =
            new ColorPalette(-6986251, -9419558, -13248885, -42651, -11851106, -15068368);

    public final int primary;
    public final int secondary;
    public final int income;
    public final int expense;
    public final int heroStart;
    public final int heroEnd;

    public ColorPalette(int primary, int secondary, int income, int expense, int heroStart, int heroEnd) {
        this.primary = primary;
        this.secondary = secondary;
        this.income = income;
        this.expense = expense;
        this.heroStart = heroStart;
        this.heroEnd = heroEnd;
    }

    /**
     * Background of list row {@code index}: primary, secondary, income and expense in turn, made
     * translucent (alpha 0x40) so that the white row text stays readable.
     */
    public int rowColor(int index) {
        int[] colors = {primary, secondary, income, expense};
        return (colors[index % colors.length] & 0x00FFFFFF) | 0x40000000;
    }
}
