/*
 * A mutable holder for a cursor's position, visibility, enabled state and a start and end index.
 */
package unnamed;

public final class CursorState {
    public int position;
    public boolean isVisible;
    public boolean isEnabled;
    public int startIndex;
    public int endIndex;
}
