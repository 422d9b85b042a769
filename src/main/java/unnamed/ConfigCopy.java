/*
 * A copy of a configuration's id and generation, as WidgetHelper.copyConfig makes it.
 */
package unnamed;

public final class ConfigCopy {
    public final int id;
    public final int generation;

    public ConfigCopy(int id, int generation) {
        this.id = id;
        this.generation = generation;
    }
}
