/*
 * Stateless type: both constructors do nothing, and the int argument is ignored.
 */
package unnamed;

public final class EmptyHolder {
    public EmptyHolder() {}

    public EmptyHolder(int i) {}
}
