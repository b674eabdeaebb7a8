package unnamed;

/* Stand-in for a renamed configuration base absent from the tree: it keeps the builder it was made from. */
public abstract class ConfigHolder {
    public final ConfigBuilder config;

    public ConfigHolder(ConfigBuilder config) {
        this.config = config;
    }
}
