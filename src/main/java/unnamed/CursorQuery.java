/*
 * One-method callback that runs a query for a Uri and returns the resulting Cursor.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;

public interface CursorQuery {
  Cursor query(Uri uri);
}
