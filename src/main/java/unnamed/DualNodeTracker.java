package unnamed;

import androidx.compose.ui.node.LayoutNode;

import org.jetbrains.annotations.NotNull;

/**
 * Keeps layout nodes in two sets, where the primary set takes precedence: a secondary add is
 * ignored while the node is primary. A primary add does not clear the secondary entry, so a node
 * can sit in both sets, and removeFromAll clears both.
 */
public final class DualNodeTracker {

    @NotNull
    private final NodeSet primary = new NodeSet();

    @NotNull
    private final NodeSet secondary = new NodeSet();

    /**
     * Static accessors that return the private sets themselves.
     */
    public static final NodeSet access$getPrimary(DualNodeTracker tracker) {
        return tracker.primary;
    }

    public static final NodeSet access$getSecondary(DualNodeTracker tracker) {
        return tracker.secondary;
    }

    public final void addNode(@NotNull LayoutNode node, boolean isPrimary) {
        if (isPrimary) {
            this.primary.add(node);
        } else {
            if (this.primary.contains(node)) {
                return;
            }
            this.secondary.add(node);
        }
    }

    public final boolean isEmpty() {
        // Empty only when neither set holds a node.
        return this.secondary.isEmpty() && this.primary.isEmpty();
    }

    public final void removeFromAll(@NotNull LayoutNode node) {
        this.primary.remove(node);
        this.secondary.remove(node);
    }

    public final boolean removeFromSet(@NotNull LayoutNode node, boolean tracked) {
        // The flag selects which single set to remove from, and the result of that set's remove is
        // returned.
        return tracked ? this.primary.remove(node) : this.secondary.remove(node);
    }
}
