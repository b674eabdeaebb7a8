package unnamed;

/* Stand-in for a renamed cursor position absent from the tree (GlyphCursor compares two of them). */
public class CursorPosition {
}
