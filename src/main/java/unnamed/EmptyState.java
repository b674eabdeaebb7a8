/*
 * Immutable StateProvider that holds only an active flag and never a result.
 */
package unnamed;

public final class EmptyState implements StateProvider {
    public final boolean active;

    public EmptyState(boolean active) {
        this.active = active;
    }

    @Override // unnamed.StateProvider
    public final EmptyResult getResult() {
        return null;
    }

    @Override // unnamed.StateProvider
    public final boolean isActive() {
        return this.active;
    }

    @Override
    public final String toString() {
        // The state word is Active when the flag is set and New otherwise, and it sits between the
        // Empty{ prefix and the closing brace.
        return ExprUtil.appendChar(new StringBuilder("Empty{"), this.active ? "Active" : "New", '}');
    }
}
