/*
 * Proxy controller that holds a reference to a proxy boundary interface object.
 */
package unnamed;

import org.chromium.support_lib_boundary.ProxyControllerBoundaryInterface;

public final class ProxyControllerAdapter extends ProxyControllerBase {
    public ProxyControllerBoundaryInterface boundaryProxy;
}
