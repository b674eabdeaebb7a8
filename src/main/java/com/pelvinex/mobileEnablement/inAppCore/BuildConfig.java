package com.pelvinex.mobileEnablement.inAppCore;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.protection.cipher.DecodeState;

import java.lang.reflect.Method;
import java.util.Map;

import unnamed.ReflectionCache;

public final class BuildConfig {

    public static final boolean DEBUG = false;

    public static final boolean ENABLE_HOOK_DETECTION = true;

    public static final String LIBRARY_VERSION_NAME;

    public static final String CHANNEL;

    public static final String BUILD_TYPE;

    public static final String LIBRARY_PACKAGE_NAME;

    private static byte[] keyBytes = null;
    private static int keySeed = 0;
    private static char[] encodedChars;

    private static int rotorA;
    private static int rotorB;
    private static int stateA;
    private static int stateB;

    public static final int LIBRARY_VERSION_CODE = 5;

    public static void initKeyBytes() {
        keyBytes = new byte[]{};
        keySeed = 88;
    }

    static {
        initKeyBytes();
        rotorA = 0;
        rotorB = 1;
        stateA = 0;
        stateB = 1;
        initChars();
        int[] versionNameIndices = {};
        Object[] versionNameOut = new Object[1];
        decodeString(false, versionNameIndices, "", versionNameOut);
        LIBRARY_VERSION_NAME = ((String) versionNameOut[0]).intern();
        int[] channelIndices = {};
        Object[] channelOut = new Object[1];
        decodeString(false, channelIndices, "", channelOut);
        CHANNEL = ((String) channelOut[0]).intern();
        int[] buildTypeIndices = {};
        Object[] buildTypeOut = new Object[1];
        decodeString(false, buildTypeIndices, "", buildTypeOut);
        BUILD_TYPE = ((String) buildTypeOut[0]).intern();
        int[] packageNameIndices = {};
        Object[] packageNameOut = new Object[1];
        decodeString(false, packageNameIndices,
                "",
                packageNameOut);
        LIBRARY_PACKAGE_NAME = ((String) packageNameOut[0]).intern();
        int counter = stateA + 83;
        stateB = counter % 128;
        if (counter % 2 == 0) {
            throw null;
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    public static void initChars() {
        encodedChars = new char[]{};
    }

    // Builds a name from keyBytes and stores it in objects[0].
    private static void decodeConstant(int base, int offset, byte count, Object[] objects) {
        int ka = base + 117;
        int kp = offset * 3 + 4;
        int dl = count * 3 + 1;
        byte[] kb = keyBytes;
        byte[] out = new byte[dl];
        int n;
        if (kb == null) {
            ka = -ka + kp;
            kp++;
            n = 0;
        } else {
            n = 0;
        }
        while (true) {
            int next = n + 1;
            out[n] = (byte) ka;
            if (next == dl) {
                objects[0] = new String(out, 0);
                return;
            }
            ka = -kb[kp] + ka;
            kp++;
            n = next;
        }
    }

    // Decodes an obfuscated string constant and stores it in objects[0].
    private static void decodeString(boolean shouldDecode, int[] ints, String key, Object[] objects) {
        try {
            byte[] decodeKey = (byte[]) (key != null ? key.getBytes("") : key);
            DecodeState state = new DecodeState();
            int endIndex = ints[0];
            int finalSize = ints[1];
            int shift = ints[2];
            int subcount = ints[3];
            char[] input = BuildConfig.encodedChars;
            Class<Integer> intType = int.class;
            Throwable failure;
            decode: {
                if (input != null) {
                    rotorB = (rotorA + 63) % 128;
                    int length = input.length;
                    char[] mapped = new char[length];
                    for (int i = 0; i < length; i++) {
                        char original = input[i];
                        char charValue;
                        try {
                            Object[] args = {(int) original};
                            Map cache = ReflectionCache.cache;
                            Object method = cache.get(485317979);
                            if (method == null) {
                                int classId = Color.red(0) + 19;
                                char classSeed = (char) (ViewConfiguration.getKeyRepeatDelay() >> 16);
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                Class target = (Class) ReflectionCache.resolveClass(classId, classSeed,
                                        1063 - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1));
                                byte seed = (byte) 3;
                                byte offset = (byte) (seed - 3);
                                Object[] nameOut = new Object[1];
                                decodeConstant(seed, offset, (byte) offset, nameOut);
                                method = target.getMethod((String) nameOut[0], intType);
                                cache.put(485317979, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            failure = error;
                            break decode;
                        }
                        mapped[i] = charValue;
                    }
                    input = mapped;
                }
                char[] output = new char[finalSize];
                System.arraycopy(input, endIndex, output, 0, finalSize);
                if (decodeKey != null) {
                    char[] intermediate = new char[finalSize];
                    state.position = 0;
                    char x = '\0';
                    while (true) {
                        int index = state.position;
                        if (index >= finalSize) {
                            break;
                        }
                        if (decodeKey[index] == 1) {
                            int counter = rotorB + 33;
                            rotorA = counter % 128;
                            if (counter % 2 != 0) {
                                char current = output[index];
                                char charValue;
                                try {
                                    Object[] args = new Object[2];
                                    args[1] = (int) x;
                                    args[0] = (int) current;
                                    Map cache = ReflectionCache.cache;
                                    Object method = cache.get(708409294);
                                    if (method == null) {
                                        int classId = (android.os.Process.myPid() >> 22) + 19;
                                        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                        Class target = (Class) ReflectionCache.resolveClass(classId,
                                                (char) ((elapsedRealtimeNanos < 0L ? -1
                                                : elapsedRealtimeNanos == 0L ? 0 : 1) + 34703),
                                                446 - (ViewConfiguration.getLongPressTimeout() >> 16));
                                        byte seed = (byte) 0;
                                        byte offset = (byte) seed;
                                        Object[] nameOut = new Object[1];
                                        decodeConstant(seed, offset, (byte) offset, nameOut);
                                        method = target.getMethod((String) nameOut[0], intType, intType);
                                        cache.put(708409294, method);
                                    }
                                    charValue = (Character) ((Method) method).invoke(null, args);
                                } catch (Throwable error) {
                                    failure = error;
                                    break decode;
                                }
                                intermediate[index] = charValue;
                                throw null;
                            }
                            char current = output[index];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) x;
                                args[0] = (int) current;
                                Map cache = ReflectionCache.cache;
                                Object method = cache.get(708409294);
                                if (method == null) {
                                    Class target = (Class) ReflectionCache.resolveClass(ExpandableListView.getPackedPositionChild(0L) + 20,
                                            (char) (34703 - TextUtils.lastIndexOf("", '0')),
                                            446 - (KeyEvent.getMaxKeyCode() >> 16));
                                    byte seed = (byte) 0;
                                    byte offset = (byte) seed;
                                    Object[] nameOut = new Object[1];
                                    decodeConstant(seed, offset, (byte) offset, nameOut);
                                    method = target.getMethod((String) nameOut[0], intType, intType);
                                    cache.put(708409294, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                failure = error;
                                break decode;
                            }
                            intermediate[index] = charValue;
                        } else {
                            char current = output[index];
                            char charValue;
                            try {
                                Object[] args = new Object[2];
                                args[1] = (int) x;
                                args[0] = (int) current;
                                Map cache = ReflectionCache.cache;
                                Object method = cache.get(520944403);
                                if (method == null) {
                                    int classId = TextUtils.lastIndexOf("", '0', 0) + 20;
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    Class target = (Class) ReflectionCache.resolveClass(classId,
                                            (char) (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1),
                                            TextUtils.getTrimmedLength("") + 539);
                                    byte seed = (byte) 2;
                                    byte offset = (byte) (seed - 2);
                                    Object[] nameOut = new Object[1];
                                    decodeConstant(seed, offset, (byte) offset, nameOut);
                                    method = target.getMethod((String) nameOut[0], intType, intType);
                                    cache.put(520944403, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable error) {
                                failure = error;
                                break decode;
                            }
                            intermediate[index] = charValue;
                        }
                        x = intermediate[state.position];
                        // advances state.position
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map cache = ReflectionCache.cache;
                            Object method = cache.get(237829324);
                            if (method == null) {
                                long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                                Class target = (Class) ReflectionCache.resolveClass((packedPositionForGroup < 0L ? -1
                                        : packedPositionForGroup == 0L ? 0 : 1) + 20,
                                        (char) (27629
                                        - (elapsedRealtimeNanos < 0L ? -1 : elapsedRealtimeNanos == 0L ? 0 : 1)),
                                        TextUtils.getOffsetAfter("", 0) + 799);
                                byte seed = (byte) 5;
                                byte offset = (byte) (seed - 5);
                                Object[] nameOut = new Object[1];
                                decodeConstant(seed, offset, (byte) offset, nameOut);
                                method = target.getMethod((String) nameOut[0], Object.class, Object.class);
                                cache.put(237829324, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            failure = error;
                            break decode;
                        }
                        rotorB = (rotorA + 61) % 128;
                    }
                    output = intermediate;
                }
                int position;
                if (subcount > 0) { // rotate
                    char[] tmp = new char[finalSize];
                    position = 0;
                    System.arraycopy(output, 0, tmp, 0, finalSize);
                    int length = finalSize - subcount;
                    System.arraycopy(tmp, 0, output, length, subcount);
                    System.arraycopy(tmp, subcount, output, 0, length);
                } else {
                    position = 0;
                }
                if (shouldDecode) { // reverse string
                    char[] tmp = new char[finalSize];
                    while (true) {
                        state.position = position;
                        position = state.position;
                        if (position >= finalSize) {
                            break;
                        }
                        tmp[position] = output[finalSize - position - 1];
                        position++;
                    }
                    output = tmp;
                }
                if (shift > 0) {
                    state.position = 0;
                    while (true) {
                        int index = state.position;
                        if (index >= finalSize) {
                            break;
                        }
                        output[index] -= ints[2];
                        index++;
                        state.position = index;
                    }
                }
                objects[0] = new String(output);
                return;
            }
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }
}
