package unnamed;

/* Stand-in for a renamed precondition helper absent from the tree: index and range checks that throw
 * IndexOutOfBoundsException, as the list views call them. */
public final class IndexChecks {
    private IndexChecks() {
    }

    public static int checkElement(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index (" + index + ") must be in [0, " + size + ")");
        }
        return index;
    }

    public static int checkElementIndex(int index, int size) {
        return checkElement(index, size);
    }

    public static void checkRange(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("range [" + start + ", " + end + ") must be within [0, " + size + "]");
        }
    }
}
