/*
 * I/O failure that carries the Uri which could not be used.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;

public final class InvalidUrlException extends IOException {

  public final Uri url;

  public InvalidUrlException(Uri url) {
    this.url = url;
  }
}
