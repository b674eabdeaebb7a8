/*
 * Immutable holder of a Uri, a size and an index; the constructor takes the index first and the
 * Uri last.
 */
package unnamed;

import android.net.Uri;

public final class UriSizeEntry {
   public final Uri uri;
   public final long size;
   public final int index;

   public UriSizeEntry(int index, long size, Uri uri) {
      this.uri = uri;
      this.size = size;
      this.index = index;
   }
}
