/*
 * Posts a form-encoded device authentication request to the configured auth path and hands back
 * the data provider's result, typed as DeviceAuthenticationDetails. The optional header name and
 * the second Content argument are strings built at run time by decodeString. decodeString
 * transforms each character through two static methods that are loaded reflectively and cached in
 * ReflectionCache.methods under integer keys, and decodeName builds the names of those methods.
 * All of this uses static state (name bytes, key, counters), which the static initializer sets
 * before any call. authenticateDefault wraps authenticate and clears the header argument according
 * to a bit mask.
 */
package com.pelvinex.mobileEnablement.dms.device;

import android.graphics.Color;
import android.graphics.PointF;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;

import com.cipher.state.DecodeState3;
import com.pelvinex.mobileEnablement.dms.model.DeviceAuthenticationDetails;
import com.pelvinex.mobileEnablement.dms.model.DeviceAuthenticationRequest;
import com.pelvinex.mobileEnablement.service.BaseService;
import com.pelvinex.mobileEnablement.service.BaseServiceKt;
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration;
import com.pelvinex.mobileEnablement.service.JsonUtil;
import com.pelvinex.mobileFoundation.dataProvider.Content;
import com.pelvinex.mobileFoundation.dataProvider.DataProvider;
import com.pelvinex.mobileFoundation.dataProvider.DataProviderKt;
import com.pelvinex.mobileFoundation.dataProvider.Endpoint;
import okhttp3.Headers;
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration;
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ReflectionCache;

/**
 * Device authentication service
 */
public final class AuthenticationClient extends BaseService {
    /**
     * Source bytes read by decodeName. initEncodedNames sets this to an empty array during class
     * initialization, so it is not null once the class is loaded.
     */
    private static byte[] encodedNames = null;
    private static int nameSeed = 0;
    /**
     * Paired counters, each updated as (other + constant) % 128, which keeps them in 0..127 while
     * they stay non-negative. The static block starts them at 0 and 1.
     */
    private static int decodeRound;
    private static int decodeRoundNext;
    private static int callRound;
    private static int callRoundNext;
    /**
     * Key used by decodeString. It is XORed with a constant before prepare and passed unchanged to
     * transformChar for every character.
     */
    private static long decodeKey;

    /**
     * The constructor accepts a configurationService and a dataProvider
     *
     * @param configurationService EnvironmentConfiguration service to load
     * @param dataProvider HttpConfiguration service to load
     */
    public AuthenticationClient(@NotNull EnvironmentConfiguration configurationService, @NotNull HttpConfiguration dataProvider) {
        super(configurationService, dataProvider);
    }

    /**
     * Authenticate a device with the server.
     *
     * @param deviceAuthenticationRequest {@link DeviceAuthenticationRequest} Encapsulates the authentication
     *                              details for device
     * @param headerValue           Optional value sent in an extra request header
     * @param continuation          A continuation object
     * @return a {@link NetworkResult} carrying the {@link DeviceAuthenticationDetails}.
     */
    @Nullable
    public final Object authenticate(@NotNull DeviceAuthenticationRequest deviceAuthenticationRequest, @Nullable String headerValue, @NotNull Continuation<? super NetworkResult<DeviceAuthenticationDetails>> continuation) {
            // Starts from a builder copied from the default headers, so adding the optional header
            // does not change what getDefaultHeaders returns.
            Headers.Builder headersBuilder = getDefaultHeaders().newBuilder();
            // A null headerValue skips the extra header, and its name is decoded only on this
            // path.
            if (headerValue != null) {
                callRoundNext = (callRound + 73) % 128;
                int offset = 1 - TextUtils.getOffsetAfter("", 0);
                Object[] objArr = new Object[1];
                decodeString("", offset, objArr);
                headersBuilder.add(((String) objArr[0]).intern(), headerValue);
            }
            // The URL combines the base URL, the context path and the configured auth path through
            // buildEndpoint.
            Endpoint endpoint = BaseServiceKt.buildEndpoint(
                    getEnvironmentConfig().getBaseUrl(),
                    getEnvironmentConfig().getContextPath(),
                    "" + getEnvironmentConfig().getApiAuthPath() + ""
            );
            // The TypeToken subclass carries the generic DeviceAuthenticationDetails type to the
            // data provider for parsing the response.
            Type type = (new AuthDetailsType()).getType();
            DataProvider dataProvider = getDataProvider();
            Headers build = headersBuilder.build();
            // The request object is flattened to a map and form-url-encoded, so this body is form
            // data, unlike the JSON body of the enrollment call.
            String encodeFormUrl = DataProviderKt.encodeFormUrl(JsonUtil.INSTANCE.convertObjectToMap(deviceAuthenticationRequest));
            // Color.argb(0, 0, 0, 0) is 0, so the count passed to decodeString here is 1.
            int argb = 1 - Color.argb(0, 0, 0, 0);
            Object[] objArr2 = new Object[1];
            decodeString("", argb, objArr2);
            // The decoded string is the second Content argument next to the encoded body, and
            // post's return value goes back to the caller unchanged.
            Object result = dataProvider.post(endpoint, build, new Content(encodeFormUrl, ((String) objArr2[0]).intern()), type, continuation);
            int round = callRound + 123;
            callRoundNext = round % 128;
            if (round % 2 == 0) {
                int unused = 60 / 0;
            }
            return result;
    }

    /**
     * When the bit with value 2 is set in mask, the supplied headerValue is replaced by null, so
     * authenticate sends no extra header. Both arms of the conditional test that same bit.
     */
    public static Object authenticateDefault(AuthenticationClient authenticationClient, DeviceAuthenticationRequest deviceAuthenticationRequest, String headerValue, Continuation continuation, int mask, Object marker) {
        int round = callRoundNext + 105;
        callRound = round % 128;
        if (round % 2 != 0 ? (mask & 2) != 0 : (mask & 2) != 0) {
            headerValue = null;
        }
        Object authenticate = authenticationClient.authenticate(deviceAuthenticationRequest, headerValue, continuation);
        int nextRound = callRound + 27;
        callRoundNext = nextRound % 128;
        if (nextRound % 2 == 0) {
            throw null;
        }
        return authenticate;
    }

    // Decodes an obfuscated string; every character goes through reflectively loaded routines
    private static void decodeString(String str, int count, Object[] objArr) {
        // The result is written to objArr[0]. prepare builds the working array, and its first four
        // slots serve as XOR operands, so decoding starts at index 4.
        try {
            char[] charArray = str != null ? str.toCharArray() : null;
            DecodeState3 decodeState3 = new DecodeState3();
            // Only this call sees the key XORed with the constant; transformChar receives the
            // unmodified key.
            char[] charArray2 = DecodeState3.prepare(decodeKey ^ 0x68ad9e8ed656ca98L, charArray, count);
            decodeState3.index = 4;
            while (true) {
                int index = decodeState3.index;
                if (index >= charArray2.length) {
                    break;
                }
                decodeRoundNext = (decodeRound + 107) % 128;
                // offset is the position relative to the first output character: index 4 gives 0,
                // index 5 gives 1.
                int position = decodeState3.offset = index - 4;
                // Each character is XORed with one of the first four slots (index % 4 cycles
                // through 0..3). The result, its position and the key go to transformChar, which
                // widens the int operands to long.
                charArray2[index] = transformChar(charArray2[index] ^ charArray2[index % 4], position, decodeKey);
                try {
                    Object[] stateArgs = new Object[2];
                    stateArgs[1] = decodeState3;
                    stateArgs[0] = decodeState3;
                    // The second method is resolved once under key 1685748596 and cached, so later
                    // loop iterations reuse the stored Method.
                    Map map = ReflectionCache.methods;
                    Object obj = map.get(1685748596);
                    if (obj == null) {
                        long packedPositionForGroup = ExpandableListView.getPackedPositionForGroup(0);
                        float length = PointF.length(0.0F, 0.0F);
                        // PointF.length(0, 0) is 0, so the char argument is 0. makeMeasureSpec(0,
                        // 0) is 0, so the third argument is 1180.
                        Class cls = (Class) ReflectionCache.loadClass(20
                                - (packedPositionForGroup < 0L ? -1 : packedPositionForGroup == 0L ? 0 : 1),
                                (char) (length > 0.0F ? 1 : length == 0.0F ? 0 : -1),
                                View.MeasureSpec.makeMeasureSpec(0, 0) + 1180);
                        Object[] names = new Object[1];
                        // The method name comes from decodeName. The method takes two Object
                        // parameters and is invoked statically with the same state object in both.
                        decodeName((byte) 0, (byte) 1, (short) 0, names);
                        obj = cls.getMethod((String) names[0], Object.class, Object.class);
                        map.put(1685748596, obj);
                    }
                    ((Method) obj).invoke(null, stateArgs);
                } catch (Throwable th) {
                    // Method.invoke wraps the target's exception in InvocationTargetException, so
                    // the cause is rethrown to surface the original exception.
                    Throwable cause = th.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw th;
                }
                decodeRound = (decodeRoundNext + 95) % 128;
            }
            // The output string leaves out the four leading slots.
            objArr[0] = new String(charArray2, 4, charArray2.length - 4);
        } catch (Throwable th) {
            // rethrow lets any Throwable, checked ones included, leave this method without a
            // throws clause.
            throw rethrow(th);
        }
    }

    /**
     * Calls a static method that takes three longs and returns a Character. It is resolved
     * reflectively once and cached under 248809907.
     */
    private static char transformChar(long value, long position, long key) {
        try {
            Object[] objArr = {Long.valueOf(value), Long.valueOf(position), Long.valueOf(key)};
            Map map = ReflectionCache.methods;
            Object obj = map.get(248809907);
            if (obj == null) {
                int classIndex = 17 - MotionEvent.axisFromString("");
                long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
                // elapsedRealtimeNanos is positive on a running device, which makes the char
                // argument 0. combineMeasuredStates(0, 0) is 0, so the third argument is 521.
                Class cls = (Class) ReflectionCache.loadClass(classIndex, (char) (1 - (elapsedRealtimeNanos < 0L ? -1 : (elapsedRealtimeNanos == 0L ? 0 : 1))), 521 - View.combineMeasuredStates(0, 0));
                Object[] names = new Object[1];
                decodeName((byte) 0, (byte) 0, (short) 0, names);
                Class<Long> longType = long.class;
                obj = cls.getMethod((String) names[0], longType, longType, longType);
                map.put(248809907, obj);
            }
            return (Character) ((Method) obj).invoke(null, objArr);
        } catch (Throwable th) {
            Throwable cause = th.getCause();
            if (cause != null) {
                throw rethrow(cause);
            }
            throw rethrow(th);
        }
    }

    // Rebuilds a reflective member name from the encoded name bytes
    private static void decodeName(byte length, byte base, short start, Object[] objArr) {
        // readIndex starts at start*4+4, and the output holds length*4+1 bytes. For example,
        // length 0 gives a single byte that is written before any read, so source is not accessed.
        int readIndex = start * 4 + 4;
        int lastIndex = length * 4;
        byte[] source = encodedNames;
        // The first byte is base*4+109 (base 0 gives 109, base 1 gives 113). Each later byte is
        // the running value minus the next source byte.
        int value = base * 4 + 109;
        byte[] out = new byte[lastIndex + 1];
        int writeIndex;
        // Only when encodedNames is null is the start value lowered by readIndex and the read
        // position advanced by one. After initEncodedNames has run, the else branch applies.
        if (source == null) {
            int next = readIndex;
            next++;
            value += -readIndex;
            readIndex = next;
            writeIndex = 0;
        } else {
            writeIndex = 0;
        }
        while (true) {
            out[writeIndex] = (byte) value;
            if (writeIndex == lastIndex) {
                // String(byte[], int) uses 0 as the high byte of each char, so each byte maps to
                // one char in 0..255.
                objArr[0] = new String(out, 0);
                return;
            }
            writeIndex++;
            byte step = source[readIndex];
            readIndex++;
            value += -step;
        }
    }

    /**
     * Public and callable again; it replaces the name bytes and seed. The static initializer calls
     * it first.
     */
    public static void initEncodedNames() {
        encodedNames = new byte[]{};
        nameSeed = 108;
    }

    /**
     * Casts the argument to an unchecked type variable and throws it, so checked exceptions pass
     * through. The RuntimeException return type exists only so callers can write throw
     * rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    static {
        // Runs at class load, so encodedNames, the counters and the key are set before
        // authenticate can reach decodeString.
        initEncodedNames();
        decodeRound = 0;
        decodeRoundNext = 1;
        callRound = 0;
        callRoundNext = 1;
        decodeKey = -6559603163355333469L;
    }
}
