/*
 * Contract giving start and end characters, a count, position comparison and copying between
 * ranges.
 */
package unnamed;

public interface GlyphCursor {
    char getEnd();

    char getStart();

    int getCount();

    int compare(CursorPosition first, CursorPosition second);

    void copy(GlyphRange source, GlyphRange target, int count);
}
