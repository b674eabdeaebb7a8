/*
 * Extends javax.crypto DHKey with an init method that returns a DhParameterSet.
 */
package unnamed;

import javax.crypto.interfaces.DHKey;

public interface DhParamsProvider extends DHKey {
    DhParameterSet init();

}
