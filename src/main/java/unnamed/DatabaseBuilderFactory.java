/*
 * Checks a database name before creating a DatabaseBuilder for the given context and class. A null
 * name is rejected, and so is any name for which StringsKt.D returns true. In either case the
 * error helper is called with a message pointing to the in-memory builder.
 */
package unnamed;

import android.content.Context;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;

public final class DatabaseBuilderFactory {

    @NotNull
    public static final DatabaseBuilderFactory INSTANCE = new DatabaseBuilderFactory();

    public static DatabaseBuilder createBuilder(Context context, Class klass, String name) {
        if (name != null && !StringsKt.D(name)) {
            return new DatabaseBuilder(context, klass, name);

        } else {
            ThrowHelper.throwIllegalArgument("Cannot build a database with null or empty name." +
                    " If you are trying to create an in memory database, " +
                    "use Room.inMemoryDatabaseBuilder");
            // Reached only if the error helper returns.
            return null;
        }
    }
}
