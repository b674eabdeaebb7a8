/*
 * Holds one shared SecureRandom and turns byte arrays into lowercase hexadecimal text, two
 * characters per byte.
 */
package unnamed;

import java.security.SecureRandom;

public abstract class SecureRandomHex {
  public static final SecureRandom RANDOM;

  static {
    RANDOM = new SecureRandom();
  }

  public static String toHex(byte[] data) {
    StringBuilder hex = new StringBuilder(data.length * 2);
    int i = 0;
    int length = data.length;
    while (i < length) {
      byte b = data[i];
      Byte value = b;
      // For a Byte, %02x formats the unsigned value, so bytes {10, -1} give "0aff", not a negative
      // number.
      hex.append(String.format("%02x", value));
      i++;
    }
    return hex.toString();
  }
}
