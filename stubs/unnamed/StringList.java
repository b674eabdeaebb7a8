package unnamed;

import java.util.AbstractList;

/* Stand-in for a renamed read-only string list absent from the tree: a list over a string array. */
public class StringList extends AbstractList {
    public final String[] items;

    public StringList(String[] items) {
        this.items = items;
    }

    @Override
    public Object get(int index) {
        return items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
