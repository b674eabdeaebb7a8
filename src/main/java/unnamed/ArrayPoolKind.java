/*
 * Describes one of two array pool kinds by an int: kind 0 means byte arrays and any other value
 * means int arrays. For each kind it gives an array's length, its bytes per element (1 or 4) and a
 * pool name.
 */
package unnamed;

public final class ArrayPoolKind {
    public final int kind;

    public ArrayPoolKind(int kind) {
        this.kind = kind;
    }

    public final int getSize(Object array) {
        switch (kind) {
            case 0:
                return ((byte[]) array).length;
            default:
                return ((int[]) array).length;
        }
    }

    public final int getElementSize() {
        switch (kind) {
            case 0:
                return 1;
            default:
                return 4;
        }
    }

    public final String getName() {
        switch (kind) {
            case 0:
                return "ByteArrayPool";
            default:
                return "IntegerArrayPool";
        }
    }
}
