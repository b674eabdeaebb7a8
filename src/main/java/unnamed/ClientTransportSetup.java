/*
 * Passes its context and parameters straight to TransportSetupBase and adds no behavior.
 */
package unnamed;

public final class ClientTransportSetup extends TransportSetupBase
{
    public ClientTransportSetup(final SetupContext context, final SetupParameters parameters) {
        super(context, parameters);
    }
}
