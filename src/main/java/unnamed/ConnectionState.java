/*
 * Exposes a connection's session, its listener list and whether it is open.
 */
package unnamed;

import java.util.List;

public interface ConnectionState {
    ConnectionSession getSession();

    List getListeners();

    boolean isOpen();
}
