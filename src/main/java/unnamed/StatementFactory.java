/*
 * A no-argument function whose invoke creates a new SQLite statement from the adapter through its
 * accessor, giving a new statement on each call.
 */
package unnamed;

import androidx.sqlite.db.SupportSQLiteStatement;

import kotlin.jvm.functions.Function0;

import org.jetbrains.annotations.NotNull;

public final class StatementFactory extends zj3 implements Function0 {
   final w36 adapter;

   public StatementFactory(w36 adapter) {
      super(0);
      this.adapter = adapter;
   }

   @Override
   @NotNull
   public final SupportSQLiteStatement invoke() {
      return w36._access$createNewStatement(this.adapter);
   }
}
