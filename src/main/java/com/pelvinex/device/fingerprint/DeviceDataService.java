/*
 * Sends device data to the backend. postDeviceData serializes a DeviceDataRequest to JSON, adds
 * one extra header to the default headers and posts to an endpoint built from the environment's
 * base URL, expecting a DeviceDataResponse. The header's name and value are not held as literals
 * but produced at call time by decodeString. decodeString maps each character through static
 * methods looked up by reflection and cached in ReflectionCache.methods, and decodeChunk builds
 * those methods' names. The static initializer runs init_keys so the key fields are set before any
 * decoding.
 */
package com.pelvinex.device.fingerprint;

import android.graphics.ImageFormat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.strings.runtime.DecoderState;
import com.pelvinex.device.model.DeviceDataRequest;
import com.pelvinex.device.model.DeviceDataResponse;
import com.pelvinex.mobileEnablement.service.BaseService;
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration;
import com.pelvinex.mobileEnablement.service.JsonUtil;
import com.pelvinex.mobileFoundation.dataProvider.Content;
import com.pelvinex.mobileFoundation.dataProvider.DataProvider;
import com.pelvinex.mobileFoundation.dataProvider.Endpoint;
import com.pelvinex.mobileFoundation.dataProvider.Headers;
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration;
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ReflectionCache;
import unnamed.UrlJoiner;

public final class DeviceDataService extends BaseService {
    /**
     * This holds the key bytes that decodeChunk adds up to form method names; only init_keys
     * assigns it.
     */
    private static byte[] methodNameKey = null;
    private static int methodNameSeed = 0;
    private static int decodeCounter;
    private static int decodeState;
    private static int postCounter;
    private static int postState;
    /**
     * This value is passed with every character as the second int argument to the per-character
     * method in decodeString.
     */
    private static int charKey;

    static {
        // This runs first so decodeChunk has its key array before any header is decoded.
        init_keys();
        decodeCounter = 0;
        decodeState = 1;
        postCounter = 0;
        postState = 1;
        charKey = 2020538069;
    }

    public DeviceDataService(@NotNull EnvironmentConfiguration environmentConfiguration, @NotNull HttpConfiguration httpConfiguration) {
        super(environmentConfiguration, httpConfiguration);
    }

    // Decodes a protected string; each character goes through reflectively resolved helpers,
    // then the result is optionally rotated and reversed.
    private static void decodeString(int rotation, boolean reverse, int offset, int length, String encoded, Object[] out) {
        // The result comes back through out[0] rather than a return value, and any failure inside
        // is rethrown unchecked through rethrow.
        try {
            Integer charMethodKey = -1164012139;
            Integer advanceMethodKey = 76688621;
            decodeState = (decodeCounter + 29) % 128;
            Object source;
            // A null encoded string becomes a null array. With length 0 the loop ends before
            // reading it and yields an empty string; otherwise reading it throws and the error is
            // rethrown.
            if (encoded != null) {
                source = encoded.toCharArray();
                decodeState = (decodeCounter + 111) % 128;
            } else {
                source = encoded;
            }
            char[] input = (char[]) source;
            DecoderState state = new DecoderState();
            // The output has exactly length characters, so length must not exceed the input's
            // length or reading input throws ArrayIndexOutOfBoundsException.
            char[] result = new char[length];
            state.index = 0;
            Throwable failure;
            decode:
            while (true) {
                int index = state.index;
                // All characters are done, so the rotation and reversal below run once, on the
                // full array.
                if (index >= length) {
                    // Rotates left by rotation places, moving the first rotation characters to the
                    // end. For "abcde" with rotation 2 the result is "cdeab". A rotation larger
                    // than length makes arraycopy throw.
                    if (rotation > 0) {
                        state.shift = rotation;
                        char[] copy = new char[length];
                        System.arraycopy(result, 0, copy, 0, length);
                        int shift = state.shift;
                        System.arraycopy(copy, 0, result, length - shift, shift);
                        int shiftAgain = state.shift;
                        System.arraycopy(copy, shiftAgain, result, 0, length - shiftAgain);
                    }
                    // The rotated text is then reversed, so "cdeab" becomes "baedc". Swapping the
                    // two steps would give different output.
                    if (reverse) {
                        char[] reversed = new char[length];
                        state.index = 0;
                        // Like the main loop, this loop relies on the reflectively invoked method
                        // to move state.index forward, since nothing else here changes it.
                        while (true) {
                            int position = state.index;
                            if (position >= length) {
                                result = reversed;
                                break;
                            }
                            reversed[position] = result[length - position - 1];
                            try {
                                Object[] args = new Object[2];
                                args[1] = state;
                                args[0] = state;
                                HashMap methods = ReflectionCache.methods;
                                Object method = methods.get(advanceMethodKey);
                                // The method is resolved once and cached under advanceMethodKey,
                                // and later calls, including the main loop's, reuse the same
                                // Method.
                                if (method == null) {
                                    Class owner = (Class) ReflectionCache.loadClass((ViewConfiguration.getTouchSlop() >> 8) + 18,
                                            (char) (ViewConfiguration.getScrollBarSize() >> 8),
                                            483 - ImageFormat.getBitsPerPixel(0));
                                    Object[] name = new Object[1];
                                    decodeChunk(0, -1, 1, name);
                                    method = owner.getMethod((String) name[0], Object.class, Object.class);
                                    methods.put(advanceMethodKey, method);
                                }
                                ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                // A failure while reversing leaves through the same unwrapping
                                // path as failures in the main loop.
                                failure = thrown;
                                break decode;
                            }
                        }
                    }
                    String decoded = new String(result);
                    decodeState = (decodeCounter + 33) % 128;
                    out[0] = decoded;
                    return;
                }
                decodeState = (decodeCounter + 75) % 128;
                // Each character is first shifted by offset, and the raw input character is also
                // stored in state.current. The char cast wraps the sum modulo 65536, so offset 126
                // on character 65500 gives 90.
                char shifted = result[index] = (char) (offset + (state.current = input[index]));
                int key = charKey;
                HashMap methods;
                char charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = key;
                    args[0] = (int) shifted;
                    methods = ReflectionCache.methods;
                    Object method = methods.get(charMethodKey);
                    // The per-character method is looked up once, as a static method taking two
                    // ints, and stored under charMethodKey. The cast on its result expects a
                    // Character.
                    if (method == null) {
                        Class owner = (Class) ReflectionCache.loadClass(View.MeasureSpec.getSize(0) + 18, (char) TextUtils.indexOf("", "", 0),
                                594 - (ViewConfiguration.getEdgeSlop() >> 16));
                        Object[] name = new Object[1];
                        decodeChunk(0, -1, 0, name);
                        String methodName = (String) name[0];
                        Class[] parameterTypes = new Class[2];
                        parameterTypes[1] = parameterTypes[0] = int.class;
                        method = owner.getMethod(methodName, parameterTypes);
                        methods.put(charMethodKey, method);
                    }
                    charValue = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break;
                }
                // The helper's result replaces the shifted value written above, so the stored
                // character is the helper output, not the plain offset sum.
                result[index] = charValue;
                try {
                    Object[] args = new Object[2];
                    args[1] = state;
                    args[0] = state;
                    // This reuses the methods map fetched in the try above, which is why methods
                    // is declared outside that block.
                    Object method = methods.get(advanceMethodKey);
                    if (method == null) {
                        int classKey = 18 - (android.os.Process.getThreadPriority(0) + 20 >> 6);
                        long packedPositionForChild = ExpandableListView.getPackedPositionForChild(0, 0);
                        Class owner = (Class) ReflectionCache.loadClass(classKey,
                                (char) ((packedPositionForChild < 0L ? -1 : packedPositionForChild == 0L ? 0 : 1) + 1),
                                (ViewConfiguration.getScrollBarFadeDuration() >> 16) + 484);
                        Object[] name = new Object[1];
                        decodeChunk(0, -1, 1, name);
                        method = owner.getMethod((String) name[0], Object.class, Object.class);
                        methods.put(advanceMethodKey, method);
                    }
                    ((Method) method).invoke(null, args);
                    // Only a successful advance continues the loop; every catch falls through to
                    // the break and then to the rethrow below.
                    continue;
                } catch (Throwable thrown) {
                    failure = thrown;
                }
                break;
            }
            // Reflective invoke wraps exceptions from the called method, so the cause is thrown
            // when present to surface the original error.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow lets a checked Throwable leave a method that declares none.
            throw rethrow(undeclared);
        }
    }

    // Rebuilds a reflective method name from the key bytes.
    private static void decodeChunk(int halfLength, int keyStart, int baseOffset, Object[] out) {
        // The output holds halfLength*2+1 bytes. With halfLength 0, as in every call here, one
        // byte is written and the method returns before the key array is read.
        int lastIndex = halfLength * 2;
        int keyIndex = keyStart + 4;
        int value = 106 - baseOffset;
        byte[] keys = methodNameKey;
        byte[] result = new byte[lastIndex + 1];
        int index;
        // When no key array is set, the starting value is raised by lastIndex instead.
        if (keys == null) {
            index = 0;
            value = lastIndex + value;
        } else {
            index = 0;
        }
        while (true) {
            result[index] = (byte) value;
            // keyIndex advances before the end check, so the first key read is at keyStart+5, and
            // each later byte adds the next key to the running value.
            keyIndex++;
            if (index == lastIndex) {
                // The two-argument String constructor builds each char from one byte with a high
                // byte of 0, so every byte maps to one character from 0 to 255.
                out[0] = new String(result, 0);
                return;
            }
            index++;
            value += keys[keyIndex];
        }
    }

    /**
     * Sets the key array and seed used by decodeChunk; the static initializer calls it.
     */
    public static void init_keys() {
        methodNameKey = new byte[]{};
        methodNameSeed = 158;
    }

    @Nullable
    public final Object postDeviceData(@NotNull DeviceDataRequest request, @NotNull Continuation<? super NetworkResult<DeviceDataResponse>> continuation) {
        // The default headers are extended with one header whose name and value are decoded just
        // before use and interned before being set.
        Headers.Builder builder = getDefaultHeaders().newBuilder();
        int nameRotation = 3 - (ViewConfiguration.getScrollDefaultDelay() >> 16);
        int nameOffset = 126 - TextUtils.getOffsetAfter("", 0);
        int nameLength = 6 - (ViewConfiguration.getMaximumFlingVelocity() >> 16);
        Object[] nameOut = new Object[1];
        decodeString(nameRotation, true, nameOffset, nameLength, "", nameOut);
        String headerName = ((String) nameOut[0]).intern();
        int valueRotation = 39 - (ViewConfiguration.getWindowTouchSlop() >> 8);
        int valueOffset = ImageFormat.getBitsPerPixel(0) + 116;
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        int valueLength = (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1) + 74;
        Object[] valueOut = new Object[1];
        decodeString(valueRotation, true, valueOffset, valueLength,
                "",
                valueOut);
        Headers headers = builder.set(headerName, ((String) valueOut[0]).intern()).build();
        DataProvider dataProvider = getDataProvider();
        Endpoint endpoint = new Endpoint(UrlJoiner.join(getEnvironmentConfig().getBaseUrl(), ""));
        Content content = new Content(JsonUtil.INSTANCE.convertObjectToJson(request), null, 2, null);
        // The Type from this token tells post what type to deserialize the response body into.
        Type type = new DeviceDataService$ResponseTypeToken().getType();
        // The Object return and Continuation parameter follow Kotlin's suspend convention, and the
        // value returned is the one the data provider's post gives for this continuation.
        Object response = dataProvider.post(endpoint, headers, content, type, continuation);
        int next = DeviceDataService.postCounter + 1;
        postState = next % 128;
        if (next % 2 == 0) {
            int trap = 22 / 0;
        }
        return response;
    }

    /**
     * The unchecked cast to the generic T lets any Throwable be thrown without being declared. The
     * RuntimeException return type is never produced; it only lets callers write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
