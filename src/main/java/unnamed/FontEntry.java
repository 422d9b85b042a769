/*
 * One font face on offer: its weight (400 regular, 700 bold) and whether it is italic.
 */
package unnamed;

public final class FontEntry {
    public final int weight;
    public final boolean italic;

    public FontEntry(int weight, boolean italic) {
        this.weight = weight;
        this.italic = italic;
    }
}
