/*
 * Registers a new MultiCallback under PluginKey; the registrar passed in must be a PluginRegistry.
 */
package unnamed;

public final class TypeRegistrationConfig extends RegistrationModule {

    @Override
    public final void configure(Registrar registrar) {
        final MultiCallback strategy = new MultiCallback();
        ((PluginRegistry) registrar).withPlugin(PluginKey.class, strategy);
    }
}
