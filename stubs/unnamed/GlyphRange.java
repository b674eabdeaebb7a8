package unnamed;

/* Stand-in for a renamed glyph range absent from the tree (GlyphCursor copies between two of them). */
public class GlyphRange {
}
