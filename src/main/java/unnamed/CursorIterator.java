/*
 * Iterates a BackingMap, returning each hash entry's value when built with kind 1 and otherwise
 * deferring to MapIterator's next.
 */
package unnamed;

public final class CursorIterator extends MapIterator {
    public final int kind2;

    public CursorIterator(BackingMap map, int kind) {
        super(map);
        kind2 = kind;
    }

    @Override
    public Object next() {
        switch (kind2) {
            case 1:
                return nextHashEntry().value;
            default:
                return super.next();
        }
    }
}
