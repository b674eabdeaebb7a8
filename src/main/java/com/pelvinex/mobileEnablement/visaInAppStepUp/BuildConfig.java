package com.pelvinex.mobileEnablement.visaInAppStepUp;

import android.media.AudioTrack;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;

import com.pelvinex.mobileEnablement.visastepup.ReflectionCache;
import com.pelvinex.mobileEnablement.visastepup.cipher.CharDecoder;

import java.lang.reflect.Method;
import java.util.Map;

public final class BuildConfig {
  private static int initToggle = 1;
  private static int initCounter;
  private static long seed;
  private static int loopCounter;
  private static int loopToggle = 1;

  public static final boolean DEBUG = false;

  public static final String BUILD_TYPE;

  public static final String LIBRARY_PACKAGE_NAME;

  /**
   * Decodes an encoded string and stores the result in {@code result[0]}.
   */
  private static void decode(String encoded, int length, Object[] result) {
    try {
      Object source = encoded;
      Integer advanceKey = Integer.valueOf(-269673648);
      Integer charKey = Integer.valueOf(212427230);
      if (encoded != null) {
        loopToggle = (loopCounter + 87) % 128;
        source = encoded.toCharArray();
      }
      char[] input = (char[]) source;
      CharDecoder charDecoder = new CharDecoder();
      char[] chars = CharDecoder.decode(seed ^ 0xca9431f28e7c1062L, input, length);
      charDecoder.index = 4;
      loopCounter = (loopToggle + 111) % 128;
      while (charDecoder.index < chars.length) {
        int index = charDecoder.index;
        int offset = charDecoder.offset = index - 4;
        long value = chars[index] ^ chars[index % 4];
        long position = offset;
        long key = seed;
        Map methodCache;
        char decoded;
        try {
          Object[] args = new Object[3];
          args[2] = Long.valueOf(key);
          args[1] = Long.valueOf(position);
          args[0] = Long.valueOf(value);
          methodCache = ReflectionCache.methodCache;
          Object method = methodCache.get(charKey);
          if (method == null) {
            Class<?> target = (Class<?>) ReflectionCache.loadClass(Gravity.getAbsoluteGravity(0, 0) + 44, (char) (-1 - TextUtils.lastIndexOf("", '0', 0, 0)), android.os.Process.myTid() >> 22);
            method = target.getMethod("", new Class[] { Long.TYPE, Long.TYPE, Long.TYPE });
            methodCache.put(charKey, method);
          }
          decoded = ((Character) ((Method) method).invoke(null, args)).charValue();
        } catch (Throwable throwable) {
          Throwable cause = throwable.getCause();
          if (cause != null)
            throw cause;
          throw throwable;
        }
        chars[index] = decoded;
        try {
          Object[] args = new Object[2];
          args[1] = charDecoder;
          args[0] = charDecoder;
          Object method = methodCache.get(advanceKey);
          if (method == null) {
            float maxVolume = AudioTrack.getMaxVolume();
            method = ((Class<?>) ReflectionCache.loadClass((maxVolume > 0.0F ? 1 : maxVolume == 0.0F ? 0 : -1) + 43, (char) (ViewConfiguration.getScrollBarFadeDuration() >> 16), View.MeasureSpec.getSize(0))).getMethod("", new Class[] { Object.class, Object.class });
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
      result[0] = new String(chars, 4, chars.length - 4);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  public static void initSeed() {
    seed = -8572465216543508118L;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
    throw (T) throwable;
  }

  static {
    initSeed();
    int buildTypeLength = TextUtils.getTrimmedLength("");
    Object[] buildTypeResult = new Object[1];
    decode("", buildTypeLength, buildTypeResult);
    BUILD_TYPE = ((String) buildTypeResult[0]).intern();
    int packageNameLength = ViewConfiguration.getTouchSlop() >> 8;
    Object[] packageNameResult = new Object[1];
    decode("", packageNameLength, packageNameResult);
    LIBRARY_PACKAGE_NAME = ((String) packageNameResult[0]).intern();
    int next = initCounter + 117;
    initToggle = next % 128;
    if (next % 2 == 0)
      throw null;
  }
}
