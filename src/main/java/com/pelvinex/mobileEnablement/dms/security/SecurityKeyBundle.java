/*
 * Wraps a 160-byte key block and hands out fixed 32-byte slices of it, copied once in the
 * constructor after verifyLength has checked the size. getReserved goes through the static
 * readReserved, which takes the bundle as args[0]. The static counters are shared by every
 * instance and every accessor moves them modulo 128. A failed length check builds its message with
 * decodeString, which calls two methods looked up by reflection and cached in
 * ReflectionCache.methodCache; their names come from decodeTableString, so the static initializer
 * must fill stringTable first.
 */
package com.pelvinex.mobileEnablement.dms.security;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import com.obfuscation.decode.DecodeState3;

import unnamed.ReflectionCache;

/**
 * Holds a 160-byte key block split into five 32-byte keys:
 * payload confidentiality, authenticity, field confidentiality, identity and a trailing reserved block.
 */
public final class SecurityKeyBundle {
  /**
   * Byte deltas that decodeTableString adds to a running value.
   */
  private static byte[] stringTable;
  private static int stringTableOffset;
  // Counters advanced on every call; they only steer opaque branches.
  private static int decodeCounter;
  private static int decodeCounterSeed;
  private static int accessCounter;
  private static int accessCounterSeed;
  /**
   * XORed with a constant before DecodeState3.decode and passed unchanged as the third argument to
   * the first reflective call for each character.
   */
  private static long decodeKey;

  /**
   * Stored as given, not copied, and getSerialized returns this same array. A caller's writes show
   * up here but not in the five slices, which were copied at construction.
   */
  @NotNull
  private final byte[] payload;

  @NotNull
  private final byte[] payloadKey;
  @NotNull
  private final byte[] authenticityKey;
  @NotNull
  private final byte[] fieldKey;
  @NotNull
  private final byte[] identityKey;
  @NotNull
  private final byte[] reserved;

  static {
    // decodeTableString reads stringTable, so this must run before any string is decoded.
    initStringTable();
    decodeCounter = 0;
    decodeCounterSeed = 1;
    accessCounter = 0;
    accessCounterSeed = 1;
    decodeKey = 6318120883098859997L;
  }

  /**
   * Returns quietly only for a length of exactly 160. Otherwise it throws a checked Exception, and
   * the catch passes it through rethrow so it propagates unchanged without a throws clause. A null
   * payload fails on .length the same way.
   */
  public final void verifyLength() {
    try {
      int counter = accessCounterSeed;
      accessCounter = (counter + 109) % 128;
      if (this.payload.length == 160) {
        counter += 105;
        accessCounter = counter % 128;
        return;
      }
      // For any touch slop below 256 the shift gives 0, so the offset is 1.
      int offset = 1 - (ViewConfiguration.getTouchSlop() >> 8);
      Object[] result = new Object[1];
      decodeString("", offset, result);
      String message = ((String) result[0]).intern();
      throw new Exception(message);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  public SecurityKeyBundle(@NotNull byte[] payload) {
    // Ensures the input is exactly 160 bytes, then slices it into five 32-byte keys.
    this.payload = payload;
    // Runs before any slicing. A 128-byte array would otherwise give a reserved slice of 32 zeros,
    // since copyOfRange pads past the end. A 100-byte array would fail at the identity slice.
    this.verifyLength();
    this.payloadKey = Arrays.copyOfRange(payload, 0, 32);
    this.authenticityKey = Arrays.copyOfRange(payload, 32, 64);
    this.fieldKey = Arrays.copyOfRange(payload, 64, 96);
    this.identityKey = Arrays.copyOfRange(payload, 96, 128);
    this.reserved = Arrays.copyOfRange(payload, 128, 160);
  }

  /**
   * Reads only args[0] and returns its reserved array as an Object. A non-bundle in args[0] throws
   * ClassCastException.
   */
  public static Object readReserved(Object[] args, int key, int mask, int identityHash) {
    SecurityKeyBundle bundle = (SecurityKeyBundle) args[0];
    int counter = accessCounter;
    accessCounterSeed = (counter + 71) % 128;
    byte[] reserved = bundle.reserved;
    accessCounterSeed = (counter + 27) % 128;
    return reserved;
  }

  @NotNull
  public final byte[] getIdentityKey() {
    // Counters stay in 0..127. For example, accessCounter 100 gives step 137 and seed 9.
    int step = accessCounter + 37;
    accessCounterSeed = step % 128;
    if (step % 2 == 0) {
      throw null;
    }
    return identityKey;
  }

  /** The whole key block (the MAC key that device enrolment verifies the server's MAC tag with). */
  @NotNull
  public final byte[] getSerialized() {
    return payload;
  }

  @NotNull
  public final byte[] getReserved() {
    // Boxes this into a one-element array for readReserved and casts the result back.
    return (byte[]) readReserved(new Object[]{this}, -1760817943, 1760817943, System.identityHashCode(this));
  }

  @NotNull
  public final byte[] getFieldKey() {
    // Chains both counters. With a seed of 1, accessCounter becomes 34 and the seed becomes 13.
    int counter = accessCounter = (accessCounterSeed + 33) % 128;
    byte[] key = this.fieldKey;
    accessCounterSeed = (counter + 107) % 128;
    return key;
  }

  @NotNull
  public final byte[] getAuthenticityKey() {
    int step = accessCounter + 49;
    int next = step % 128;
    accessCounterSeed = next;
    if (step % 2 == 0) {
      throw null;
    }
    byte[] key = this.authenticityKey;
    next += 17;
    accessCounter = next % 128;
    if (next % 2 != 0) {
      throw null;
    }
    return key;
  }

  @NotNull
  public final byte[] getPayloadKey() {
    int counter = accessCounter;
    byte[] key = this.payloadKey;
    accessCounterSeed = (counter + 25) % 128;
    return key;
  }

  @Override
  @NotNull
  public String toString() {
    // Each label is followed by a fixed placeholder, so no key byte ever reaches the returned
    // text.
    accessCounter = (accessCounterSeed + 115) % 128;
    StringBuilder sb = new StringBuilder();
    sb.append("Payload Confidentiality Hex ::");

    sb.append("<redacted>");
    sb.append("\nAuthenticity Key Hex ::");

    sb.append("<redacted>");
    sb.append("\nField Confiedntiality Hex ::");

    sb.append("<redacted>");
    sb.append("\nIdentity Hex ::");

    sb.append("<redacted>");
    int step = accessCounterSeed + 45;
    accessCounter = step % 128;
    if (step % 2 != 0) {
      int unused = 32 / 0;
    }
    return sb.toString();
  }

  public static void initStringTable() {
    // An empty table still serves callers asking for one byte, because decodeTableString then
    // never indexes it.
    stringTable = new byte[]{};
    stringTableOffset = 36;
  }

  // Decodes an obfuscated string through reflectively resolved helper methods.
  private static void decodeString(String encoded, int offset, Object[] result) {
    try {
      int step = decodeCounterSeed + 65;
      decodeCounter = step % 128;
      if (step % 2 != 0) {
        throw null;
      }
      char[] chars = encoded != null ? encoded.toCharArray() : null;
      DecodeState3 state = new DecodeState3();
      // The first four decoded chars act as a repeating mask for the rest and are dropped from the
      // result. An array shorter than four makes the final String constructor throw.
      char[] decoded = DecodeState3.decode(decodeKey ^ 0x68ad9e8ed656ca98L, chars, offset);
      state.index = 4;
      // The loop never advances state.index itself. It ends only when index reaches the array
      // length or a call throws.
      while (true) {
        int index = state.index;
        if (index >= decoded.length) {
          break;
        }
        decodeCounter = (decodeCounterSeed + 27) % 128;
        int position = state.offset = index - 4;
        // Index 9, for example, is XORed with decoded[1].
        long mixed = decoded[index] ^ decoded[index % 4];
        long positionValue = position;
        long key = decodeKey;
        Throwable error;
        failed: {
          Map cache;
          char charValue;
          try {
            Object[] args = new Object[3];
            args[2] = key;
            args[1] = positionValue;
            args[0] = mixed;
            cache = ReflectionCache.methodCache;
            // The first pass resolves the class and method name and stores the Method under a
            // fixed key. Later characters and later calls reuse it.
            Object method = cache.get(248809907);
            if (method == null) {
              Class target = (Class) ReflectionCache.loadClass(18 - Drawable.resolveOpacity(0, 0), (char) Color.blue(0),
                      569 - AndroidCharacter.getMirror('0'));
              byte zero = (byte) 0;
              byte nameLength = zero;
              Object[] name = new Object[1];
              decodeTableString(zero, nameLength, nameLength, name);
              String methodName = (String) name[0];
              Class[] parameterTypes = new Class[3];
              Class<Long> longType = long.class;
              parameterTypes[0] = longType;
              parameterTypes[1] = longType;
              parameterTypes[2] = longType;
              method = target.getMethod(methodName, parameterTypes);
              cache.put(248809907, method);
            }
            // The null receiver means a static method. Its Character result is unboxed and written
            // back into decoded in place.
            charValue = (Character) ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            error = thrown;
            break failed;
          }
          decoded[index] = charValue;
          try {
            Object[] args = new Object[2];
            args[1] = state;
            args[0] = state;
            // cache is always assigned here, because this block is reached only after the first
            // try completed.
            Object method = cache.get(1685748596);
            if (method == null) {
              float fraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
              Class target = (Class) ReflectionCache.loadClass((fraction > 0.0F ? 1 : fraction == 0.0F ? 0 : -1)
                      + 20, (char) TextUtils.getCapsMode("", 0, 0), KeyEvent.normalizeMetaState(0) + 1180);
              byte zero = (byte) 0;
              byte one = (byte) (zero + 1);
              Object[] name = new Object[1];
              decodeTableString(zero, one, (byte) (one - 1), name);
              method = target.getMethod((String) name[0], Object.class, Object.class);
              cache.put(1685748596, method);
            }
            ((Method) method).invoke(null, args);
          } catch (Throwable thrown) {
            error = thrown;
            break failed;
          }
          decodeCounter = (decodeCounterSeed + 95) % 128;
          continue;
        }
        // Reflective failures arrive wrapped, so the cause is thrown when present. The outer catch
        // then passes it through rethrow.
        Throwable cause = error.getCause();
        if (cause != null) {
          throw cause;
        }
        throw error;
      }
      result[0] = new String(decoded, 4, decoded.length - 4);
    } catch (Throwable thrown) {
      throw rethrow(thrown);
    }
  }

  /**
   * Produces size = 1 - length*4 bytes, so length 0 gives one byte. The first byte is base*4+109,
   * and each further byte adds the next table delta, starting at index 4 - offset*2.
   */
  private static void decodeTableString(short offset, short base, byte length, Object[] result) {
    int value = base * 4 + 109;
    int tableIndex = 4 - offset * 2;
    int size = 1 - length * 4;
    byte[] table = stringTable;
    byte[] out = new byte[size];
    int position;
    if (table == null) {
      int current = tableIndex;
      tableIndex++;
      value += current;
      position = 0;
    } else {
      position = 0;
    }
    while (true) {
      int next = position + 1;
      out[position] = (byte) value;
      if (next == size) {
        result[0] = new String(out, 0);
        return;
      }
      byte delta = table[tableIndex];
      tableIndex++;
      value += delta;
      position = next;
    }
  }

  /**
   * The cast to T is erased, so any Throwable, checked or not, leaves unchanged. The
   * RuntimeException return type only lets callers write throw rethrow(t), and it never actually
   * returns.
   */
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
