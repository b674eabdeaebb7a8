/*
 * One-method callback that updates a given MessageDigest from a byte array and an object.
 */
package unnamed;

import java.security.MessageDigest;

public interface DigestUpdater {
  void updateDigest(byte[] ci, Object iv, MessageDigest inputText);
}
