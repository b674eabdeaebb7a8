/*
 * Always passes 0 to BaseSpec; the int constructor argument is ignored.
 */
package unnamed;

public final class ZeroSpec extends BaseSpec{

    public ZeroSpec() {
        super(0);
    }

    public ZeroSpec(int ignored) {
        super(0);
    }
}
