/*
 * A StringList built from a string array that also keeps a reference to its owner.
 */
package unnamed;

public final class ParentedStringList extends StringList {

    final StringListOwner owner;

    public ParentedStringList(StringListOwner owner, String[] items) {
        super(items);
        this.owner = owner;
    }
}
