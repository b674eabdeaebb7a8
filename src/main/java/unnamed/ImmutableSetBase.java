/*
 * Base for immutable sets giving Set-contract equality and hashing, iteration through the
 * subclass's unmodifiable iterator, and a list view built lazily and cached after the first
 * request.
 */
package unnamed;

import java.util.Iterator;
import java.util.Set;

import javax.annotation.CheckForNull;

public abstract class ImmutableSetBase extends ImmutableCollectionBase implements Set {
    public transient ImmutableListBase cachedAsList;

    @Override
    public final boolean equals(@CheckForNull Object object) {
        if (object == this) {
            return true;
        }
        if (!(object instanceof Set)) {
            return false;
        }
        Set setBase = (Set) object;
        try {
            return size() == setBase.size() && containsAll(setBase);
        } catch (NullPointerException | ClassCastException unused) {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        Iterator it = iterator();
        int hashCode = 0;
        while (it.hasNext()) {
            Object next = it.next();
            hashCode += next != null ? next.hashCode() : 0;
        }
        return hashCode;
    }

    @Override
    public abstract ImmutableListIterator unmodifiableIterator();

    /**
     * The cache is transient and unsynchronized, so a deserialized set or one used from several
     * threads may build the list more than once.
     */
    public final ImmutableListBase getAsList() {
        ImmutableListBase immutableListBase = cachedAsList;
        if (immutableListBase != null) {
            return immutableListBase;
        }
        ImmutableListBase buildAsList = buildAsList();
        cachedAsList = buildAsList;
        return buildAsList;
    }

    public ImmutableListBase buildAsList() {
        return ImmutableListBase.fromArray(toArray());
    }

    @Override
    public Iterator iterator() {
        return unmodifiableIterator();
    }
}
