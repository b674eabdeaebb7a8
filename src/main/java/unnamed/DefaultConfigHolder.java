/*
 * Passes a ConfigBuilder to ConfigHolder. The static block builds one configuration when the class
 * loads and discards it.
 */
package unnamed;

public final class DefaultConfigHolder extends ConfigHolder
{
    public DefaultConfigHolder(final ConfigBuilder config) {
        super(config);
    }

    static {
        new ConfigBuilder().build();
    }
}
