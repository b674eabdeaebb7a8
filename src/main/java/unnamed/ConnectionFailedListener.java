/*
 * Callback that receives the status of a connection that failed.
 */
package unnamed;

public interface ConnectionFailedListener
{
    void onConnectionFailed(final ConnectionStatus status);
}
