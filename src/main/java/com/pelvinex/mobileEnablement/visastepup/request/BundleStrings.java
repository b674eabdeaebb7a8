/*
 * Stores and fetches string values in an Android Bundle, where each accessor first builds its key
 * name at run time by calling decode with a fixed int array and a character count, interns it, and
 * then calls getString or putString. decode turns each pair of ints into four characters through
 * sixteen rounds that use round keys mapped from the keys field. The per-round and index-advance
 * steps are static methods looked up through ReflectionCache and kept in its shared methodCache. A
 * reader and a writer resolve the same key only when they pass identical data and length, as the
 * tag pair does.
 */
package com.pelvinex.mobileEnablement.visastepup.request;

import android.media.AudioTrack;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.mobileEnablement.visastepup.ReflectionCache;
import com.pelvinex.mobileEnablement.visastepup.cipher.BlockCipher2;

import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads and writes string values in a Bundle under encoded keys.
 */
public final class BundleStrings {
  private static int loopCounter;
  private static int loopToggle = 1;
  private static int flowCounter;
  private static int flowToggle = 1;
  /**
   * Source of the round keys: decode maps each entry through a reflected int-to-int method before
   * use, and the block loop reads indices 0 through 17, so decoding any data needs at least 18
   * entries.
   */
  private static int[] keys = {};

  @Nullable
  public static final String readBundleText(@NotNull Bundle bundle) {
    flowToggle = (flowCounter + 113) % 128;
    int[] data = {};
    // normalizeMetaState(0) yields 0, so the key name is 7 characters, the same count the even
    // branch of writeBundleText produces.
    int length = 7 - KeyEvent.normalizeMetaState(0);
    Object[] result = new Object[1];
    decode(data, length, result);
    // Gives null when the bundle holds no entry under that key, as Bundle.getString does.
    String value = bundle.getString(((String) result[0]).intern());
    int next = flowToggle + 77;
    flowCounter = next % 128;
    if (next % 2 != 0)
      throw null;
    return value;
  }

  /**
   * Takes the Bundle in args[0] and the String in args[1], writes the value under the tag key, and
   * returns null.
   */
  public static Object putBundleValue(Object[] args, int key, int negatedKey, int timestamp) {
    BaseBundle bundle = (Bundle) args[0];
    String value = (String) args[1];
    int next = flowToggle + 111;
    flowCounter = next % 128;
    Object name;
    if (next % 2 != 0) {
      // The getClass calls throw NullPointerException at once if the bundle or the value is null,
      // before any key is decoded.
      bundle.getClass();
      value.getClass();
      int[] data = { 640887578, 171239934 };
      int length = 4 / (ViewConfiguration.getWindowTouchSlop() << 114);
      Object[] result = new Object[1];
      decode(data, length, result);
      name = result[0];
    } else {
      bundle.getClass();
      value.getClass();
      int[] data = { 640887578, 171239934 };
      // getWindowTouchSlop() >> 8 is 0 for any slop below 256, so the key has 3 characters,
      // matching the even branch of readBundleTag over the same two data words.
      int length = (ViewConfiguration.getWindowTouchSlop() >> 8) + 3;
      Object[] result = new Object[1];
      decode(data, length, result);
      name = result[0];
    }
    bundle.putString(((String) name).intern(), value);
    flowCounter = (flowToggle + 57) % 128;
    return null;
  }

  public static final void writeBundleText(@NotNull Bundle bundle, @NotNull String value) {
    int next = flowToggle + 37;
    flowCounter = next % 128;
    Object name;
    if (next % 2 != 0) {
      int[] data = {};
      long packedPosition = ExpandableListView.getPackedPositionForGroup(1);
      int length = 14 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
      Object[] result = new Object[1];
      decode(data, length, result);
      name = result[0];
    } else {
      int[] data = {};
      // getPackedPositionForGroup(0) shifts group 0 into the high word and gives 0, so the signum
      // term is 0 and the length is 7, the same as in readBundleText.
      long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
      int length = 7 - (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1);
      Object[] result = new Object[1];
      decode(data, length, result);
      name = result[0];
    }
    bundle.putString(((String) name).intern(), value);
  }

  @Nullable
  public static final String readBundleLabel(@NotNull Bundle bundle) {
    flowToggle = (flowCounter + 77) % 128;
    int[] data = {};
    // getMaximumFlingVelocity() >> 16 is 0 for any velocity below 65536, which gives a 9-character
    // key; writeBundleLabel computes 9 the same way from the double-tap timeout.
    int length = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 9;
    Object[] result = new Object[1];
    decode(data, length, result);
    String value = bundle.getString(((String) result[0]).intern());
    int next = flowToggle + 57;
    flowCounter = next % 128;
    if (next % 2 != 0)
      throw null;
    return value;
  }

  public static final void writeBundleLabel(@NotNull Bundle bundle, @NotNull String value) {
    flowToggle = (flowCounter + 17) % 128;
    int[] data = {};
    int length = (ViewConfiguration.getDoubleTapTimeout() >> 16) + 9;
    Object[] result = new Object[1];
    decode(data, length, result);
    bundle.putString(((String) result[0]).intern(), value);
    int next = flowToggle + 107;
    flowCounter = next % 128;
    if (next % 2 != 0)
      throw null;
  }

  public static final void writeBundleName(@NotNull Bundle bundle, @NotNull String value) {
    flowToggle = (flowCounter + 97) % 128;
    int[] data = {};
    long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
    // With a positive elapsed-realtime clock the signum term is 1, so the key length is 12 + 1 =
    // 13.
    int length = (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1) + 12;
    Object[] result = new Object[1];
    decode(data, length, result);
    bundle.putString(((String) result[0]).intern(), value);
    int next = flowCounter + 81;
    flowToggle = next % 128;
    if (next % 2 == 0)
      throw null;
  }

  /**
   * Decodes the given block data into a string of the given length and stores it in {@code result[0]}.
   */
  private static void decode(int[] data, int length, Object[] result) {
    try {
      // Integer keys under which the three reflected methods are cached in
      // ReflectionCache.methodCache. On a cache miss the class is loaded through
      // ReflectionCache.loadClass and the method is looked up and stored, so later calls reuse it.
      Integer advanceKey = Integer.valueOf(884266366);
      Integer roundKey = Integer.valueOf(458819226);
      Integer keyMapKey = Integer.valueOf(-2017662199);
      BlockCipher2 cipher = new BlockCipher2();
      char[] block = new char[4];
      // Each data int yields two characters, so output holds data.length * 2 chars, and the
      // requested length must not exceed that.
      char[] output = new char[data.length * 2];
      int[] mappedKeys = keys;
      if (mappedKeys != null) {
        int count = mappedKeys.length;
        int[] converted = new int[count];
        // The first pass maps every key through the reflected int-to-int method, and the length of
        // this mapped array becomes keyCount, which sizes roundKeys.
        for (int i = 0; i < count; i++) {
          int mapped;
          try {
            Object[] args = { Integer.valueOf(mappedKeys[i]) };
            Map methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(keyMapKey);
            if (method == null) {
              int classId = (ViewConfiguration.getMinimumFlingVelocity() >> 16) + 44;
              float maxVolume = AudioTrack.getMaxVolume();
              method = ((Class<?>) ReflectionCache.loadClass(classId, (char) ((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) - 1), android.os.Process.getThreadPriority(0) + 20 >> 6)).getMethod("", new Class[] { int.class });
              methodCache.put(keyMapKey, method);
            }
            mapped = ((Integer) ((Method) method).invoke(null, args)).intValue();
          } catch (Throwable throwable) {
            Throwable cause = throwable.getCause();
            if (cause != null)
              throw cause;
            throw throwable;
          }
          converted[i] = mapped;
        }
        mappedKeys = converted;
      }
      int keyCount = mappedKeys.length;
      int[] roundKeys = new int[keyCount];
      // The keys are mapped a second time and this copy fills roundKeys; both passes read the same
      // keys array, so their lengths agree and arraycopy stays in bounds.
      int[] sourceKeys = keys;
      if (sourceKeys != null) {
        int next = loopCounter + 85;
        loopToggle = next % 128;
        int count;
        int[] converted;
        if (next % 2 == 0) {
          count = sourceKeys.length;
          converted = new int[count];
        } else {
          count = sourceKeys.length;
          converted = new int[count];
        }
        for (int i = 0; i < count; i++) {
          int mapped;
          try {
            Object[] args = { Integer.valueOf(sourceKeys[i]) };
            Map methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(keyMapKey);
            if (method == null) {
              method = ((Class<?>) ReflectionCache.loadClass(View.resolveSizeAndState(0, 0, 0) + 44, (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16), KeyEvent.getMaxKeyCode() >> 16)).getMethod("", new Class[] { int.class });
              methodCache.put(keyMapKey, method);
            }
            mapped = ((Integer) ((Method) method).invoke(null, args)).intValue();
          } catch (Throwable throwable) {
            Throwable cause = throwable.getCause();
            if (cause != null)
              throw cause;
            throw throwable;
          }
          converted[i] = mapped;
          loopCounter = (loopToggle + 91) % 128;
        }
        sourceKeys = converted;
      }
      System.arraycopy(sourceKeys, 0, roundKeys, 0, keyCount);
      cipher.index = 0;
      // cipher.index moves only through the reflected advance method at the end of each iteration,
      // so that method sets the step through data; each iteration reads data[index] and data[index
      // + 1].
      while (cipher.index < data.length) {
        loopCounter = (loopToggle + 97) % 128;
        int position = cipher.index;
        int word = data[position];
        // Two ints are split into four 16-bit chars and then rebuilt as the 32-bit left and right
        // halves; for example, word 0x00010002 gives block[0] = 1, block[1] = 2 and left = (1 <<
        // 16) + 2.
        char highLeft = block[0] = (char) (word >> 16);
        char lowLeft = block[1] = (char) word;
        char highRight = block[2] = (char) (data[position + 1] >> 16);
        position++;
        char lowRight = block[3] = (char) data[position];
        cipher.left = (highLeft << 16) + lowLeft;
        cipher.right = (highRight << 16) + lowRight;
        // The round keys are mixed before and again after each block, so the schedule changes from
        // block to block and blocks must be processed in order.
        BlockCipher2.mixKeys(roundKeys);
        int round = 0;
        int left;
        // Each of the sixteen rounds XORs left with roundKeys[round] and passes it to
        // roundFunction; the reflected method combines that result with the cipher state to give
        // the new right half, and the old right becomes the new left.
        while (true) {
          left = cipher.left;
          if (round >= 16)
            break;
          int mixed = BlockCipher2.roundFunction(cipher.left = left ^ roundKeys[round]);
          int nextRight;
          try {
            Object[] args = new Object[4];
            args[3] = cipher;
            args[2] = cipher;
            args[1] = Integer.valueOf(mixed);
            args[0] = cipher;
            Map methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(roundKey);
            if (method == null) {
              int classId = 44 - View.resolveSize(0, 0);
              long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
              method = ((Class<?>) ReflectionCache.loadClass(classId, (char) (1 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)), TextUtils.getCapsMode("", 0, 0))).getMethod("", new Class[] { Object.class, int.class, Object.class, Object.class });
              methodCache.put(roundKey, method);
            }
            nextRight = ((Integer) ((Method) method).invoke(null, args)).intValue();
          } catch (Throwable throwable) {
            Throwable cause = throwable.getCause();
            if (cause != null)
              throw cause;
            throw throwable;
          }
          cipher.left = cipher.right;
          cipher.right = nextRight;
          round++;
          loopToggle = (loopCounter + 73) % 128;
        }
        // After the last round the halves are swapped back and combined by XOR with roundKeys[16]
        // and roundKeys[17], which is why roundKeys needs at least 18 entries.
        int swappedLeft = cipher.left = cipher.right;
        cipher.right = left;
        int rightOut = left ^ roundKeys[16];
        cipher.right = rightOut;
        int leftOut = swappedLeft ^ roundKeys[17];
        cipher.left = leftOut;
        block[0] = (char) (leftOut >>> 16);
        block[1] = (char) leftOut;
        block[2] = (char) (rightOut >>> 16);
        block[3] = (char) rightOut;
        BlockCipher2.mixKeys(roundKeys);
        int outIndex = cipher.index;
        // The write position is index * 2, so a step of two ints per block places four chars
        // without overlap.
        output[outIndex * 2] = block[0];
        output[outIndex * 2 + 1] = block[1];
        output[outIndex * 2 + 2] = block[2];
        output[outIndex * 2 + 3] = block[3];
        try {
          Object[] args = new Object[2];
          args[1] = cipher;
          args[0] = cipher;
          Map methodCache = ReflectionCache.methodCache;
          Object method = methodCache.get(advanceKey);
          if (method == null) {
            int classId = 44 - (ViewConfiguration.getKeyRepeatTimeout() >> 16);
            float minVolume = AudioTrack.getMinVolume();
            method = ((Class<?>) ReflectionCache.loadClass(classId, (char) (minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1), View.MeasureSpec.makeMeasureSpec(0, 0))).getMethod("", new Class[] { Object.class, Object.class });
            methodCache.put(advanceKey, method);
          }
          ((Method) method).invoke(null, args);
        } catch (Throwable throwable) {
          Throwable cause = throwable.getCause();
          if (cause != null)
            throw cause;
          throw throwable;
        }
      }
      // Only the first length chars become the result, and the rest of the last block is dropped;
      // for example, a 3-character key uses 3 of the 4 chars from one block.
      result[0] = new String(output, 0, length);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  @Nullable
  public static final String readBundleName(@NotNull Bundle bundle) {
    int next = flowToggle + 7;
    flowCounter = next % 128;
    Object name;
    if (next % 2 != 0) {
      int[] data = {};
      int length = 50 >>> TextUtils.indexOf("", "", 0, 1);
      Object[] result = new Object[1];
      decode(data, length, result);
      name = result[0];
    } else {
      int[] data = {};
      int length = TextUtils.indexOf("", "", 0, 0) + 13;
      Object[] result = new Object[1];
      decode(data, length, result);
      name = result[0];
    }
    String value = bundle.getString(((String) name).intern());
    int after = flowCounter + 103;
    flowToggle = after % 128;
    if (after % 2 == 0)
      throw null;
    return value;
  }

  @Nullable
  public static final String readBundleTag(@NotNull Bundle bundle) {
    int next = flowToggle + 85;
    flowCounter = next % 128;
    Object name;
    if (next % 2 != 0) {
      int[] data = { 640887578, 171239934 };
      int length = 5 / ExpandableListView.getPackedPositionType(1L);
      Object[] result = new Object[1];
      decode(data, length, result);
      name = result[0];
    } else {
      int[] data = { 640887578, 171239934 };
      // getPackedPositionType(0L) is 0 for a packed group position, so the key length is 3 - 0 =
      // 3, the same key putBundleValue writes.
      int length = 3 - ExpandableListView.getPackedPositionType(0L);
      Object[] result = new Object[1];
      decode(data, length, result);
      name = result[0];
    }
    return bundle.getString(((String) name).intern());
  }

  public static final void writeBundleTag(@NotNull Bundle bundle, @NotNull String value) {
    // Packs the bundle and value into the array form putBundleValue expects, so the tag is written
    // under the key readBundleTag reads.
    putBundleValue(new Object[] { bundle, value }, 1794332447, -1794332447, (int) System.currentTimeMillis());
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }
}
