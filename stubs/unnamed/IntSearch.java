package unnamed;

/* Stand-in for a renamed int-array helper absent from the tree: indexOf finds target in array[start, end)
 * and returns its absolute position, or -1. */
public final class IntSearch {
    private IntSearch() {
    }

    public static int indexOf(int target, int start, int end, int[] array) {
        for (int i = start; i < end; i++) {
            if (array[i] == target) {
                return i;
            }
        }
        return -1;
    }
}
