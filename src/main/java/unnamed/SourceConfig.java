/*
 * A configuration identified by its id and generation.
 */
package unnamed;

public final class SourceConfig {
    public final int id;
    public final int generation;

    public SourceConfig(int id, int generation) {
        this.id = id;
        this.generation = generation;
    }
}
