/*
 * Runs one update or delete statement for a single object or for each element of an iterable or
 * array. Subclasses supply bind to put each object's values into the statement. Every method
 * acquires the statement, binds and executes it, and releases it in finally, so the statement is
 * returned even when bind or execution throws.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public abstract class SingleStatementAdapter extends RoomAdapter {
    public abstract void bind(final SupportSQLiteStatement supportSQLiteStatement, final Object o);

    public SingleStatementAdapter(final Database database) {
        super(database);
    }

    public final int handle(final Object o) {
        final SupportSQLiteStatement acquire = this.acquire();
        try {
            this.bind(acquire, o);
            return acquire.executeUpdateDelete();
        }
        finally {
            this.release(acquire);
        }
    }

    /**
     * The same statement is rebound for each element and the affected-row counts are summed. An
     * empty iterable returns 0 without executing anything.
     */
    public final int handleMultiple(@NotNull final Iterable<Object> iterable) {
        // getClass() throws NullPointerException for a null argument before the statement is
        // acquired.
        iterable.getClass();
        final SupportSQLiteStatement acquire = this.acquire();
        try {
            int n = 0;
            final Iterator<Object> iterator = iterable.iterator();
            while (iterator.hasNext()) {
                this.bind(acquire, iterator.next());
                n += acquire.executeUpdateDelete();
            }
            return n;
        }
        finally {
            this.release(acquire);
        }
    }

    /**
     * Behaves like the iterable form: the counts are summed, and an empty array returns 0.
     */
    public final int handleMultiple(@NotNull final Object[] array) {
        array.getClass();
        final SupportSQLiteStatement acquire = this.acquire();
        try {
            int n = 0;
            for (int length = array.length, i = 0; i < length; ++i) {
                this.bind(acquire, array[i]);
                n += acquire.executeUpdateDelete();
            }
            return n;
        }
        finally {
            this.release(acquire);
        }
    }
}
