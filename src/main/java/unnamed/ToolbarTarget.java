/*
 * Immutable holder pairing a target with its DataSource callback and an index, all fixed at
 * construction.
 */
package unnamed;

public final class ToolbarTarget {
    public final DataSource callback;
    public final int index;
    public final androidx.appcompat.widget.r target;

    public ToolbarTarget(androidx.appcompat.widget.r target, DataSource callback, int index) {
        this.target = target;
        this.callback = callback;
        this.index = index;
    }
}
