package unnamed;

/* Stand-in for a renamed configuration builder absent from the tree: build() makes the ConfigHolder it configures. */
public class ConfigBuilder {
    public ConfigHolder build() {
        return new DefaultConfigHolder(this);
    }
}
