package unnamed;

/* Stand-in for a renamed parcelable holder absent from the tree: the one string StringHolderCreator reads. */
public final class StringHolder {
    public final String value;

    public StringHolder(String value) {
        this.value = value;
    }
}
