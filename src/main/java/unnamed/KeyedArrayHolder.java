/*
 * Keeps an owner reference and passes the entry array, flag and int on to BaseOptions.
 */
package unnamed;

public final class KeyedArrayHolder extends BaseOptions
{
    public final HolderOwner owner;
    
    public KeyedArrayHolder(final HolderOwner owner, final HolderEntry[] array, final boolean b, final int n) {
        super(array, b, n);
        this.owner = owner;
    }
}
