/*
 * Abstract operations on short values, one binary and one unary; both constructors do nothing and
 * ignore their arguments.
 */
package unnamed;

public abstract class ShortOperation {
    public ShortOperation() {
    }

    public abstract short combineShorts(final short left, final short right);

    public abstract short transformShort(final short value);

    public ShortOperation(int i) {
    }
}
