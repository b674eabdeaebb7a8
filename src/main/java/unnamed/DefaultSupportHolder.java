/*
 * Subclass of SupportHolderBase whose two constructors both pass 0 upward and ignore their own
 * argument.
 */
package unnamed;

public class DefaultSupportHolder extends SupportHolderBase {
    public DefaultSupportHolder() {
        super(0);
    }

    public DefaultSupportHolder(int i) {
        super(0);
    }
}
