/*
 * Sends an integrity-token verification request to the backend and decodes, at run time, the name
 * and value of one header attached to it. verify delegates to postVerification, which builds the
 * endpoint from the configured base URL, copies the default headers, sets the decoded header,
 * serialises the request to JSON and posts it through the data provider. The header text comes
 * from decodeString, which turns packed int words into characters with a block cipher. That
 * cipher's key transform and round helpers are looked up by reflection and cached. Those lookups
 * depend on decodeName and on the byte table that initStatics fills, so the static initialiser
 * must run before any decoding.
 */
package com.pelvinex.integrity.google;

import android.graphics.Color;
import android.graphics.PointF;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.cipher.core.CipherState;
import com.pelvinex.security.model.VerifyTokenRequest;
import com.pelvinex.mobileEnablement.service.BaseService;
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration;
import com.pelvinex.mobileEnablement.service.JsonUtil;
import com.pelvinex.mobileFoundation.dataProvider.Content;
import com.pelvinex.mobileFoundation.dataProvider.DataProvider;
import com.pelvinex.mobileFoundation.dataProvider.Endpoint;
import okhttp3.Headers;
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration;
import com.pelvinex.mobileFoundation.dataProvider.NetworkResult;

import java.lang.reflect.Method;
import java.util.Map;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ReflectionCache;

public final class GoogleIntegrityService extends BaseService {
    /**
     * Byte table read by decodeName; every reflective lookup also reads its entry at index 2. It
     * is set by initStatics.
     */
    private static byte[] encodedBytes = null;
    private static int unusedKeyTag = 0;
    /**
     * Paired counters: an update reads one field, adds a constant and stores the sum modulo 128 in
     * its partner, and the parity of the sum picks a branch.
     */
    private static int loopSeed;
    private static int loopState;
    private static int counterSeed;
    private static int counterState;
    /**
     * Key schedule for decodeString, transformed twice by a reflected int-to-int method. The
     * output step reads roundKeys[16] and roundKeys[17], so at least 18 entries are needed.
     */
    private static int[] cipherKeys;

    static {
        // initStatics runs before the counters are set, so encodedBytes is filled before any
        // static method can decode a name.
        initStatics();
        loopSeed = 0;
        loopState = 1;
        counterSeed = 0;
        counterState = 1;
        cipherKeys = new int[]{};
    }

    /**
     * getDataProvider, getEnvironmentConfig and getDefaultHeaders used below are inherited from
     * BaseService.
     */
    public GoogleIntegrityService(@NotNull EnvironmentConfiguration envConfig, @NotNull HttpConfiguration httpConfig) {
        super(envConfig, httpConfig);
    }

    /**
     * Passes the caller's continuation through unchanged, so the returned object is exactly what
     * dataProvider.post returns. The header is decoded again on every call.
     */
    private final Object postVerification(VerifyTokenRequest verifyTokenRequest,
            Continuation<? super NetworkResult<Object>> continuation) {
        DataProvider dataProvider = this.getDataProvider();
        // The path is joined to the base URL by plain concatenation, with no separator handling.
        Endpoint url = new Endpoint(this.getEnvironmentConfig().getBaseUrl() + "/api/mep/integrity/google/verification");
        // newBuilder works on a copy of the shared default headers, so setting the decoded header
        // leaves the defaults untouched.
        Headers.Builder headerBuilder = this.getDefaultHeaders().newBuilder();
        int[] nameData = {};
        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
        // The sign of getZoomControlsTimeout (-1, 0 or 1) is subtracted from 7, so a positive
        // timeout gives a name length of 6.
        int nameLength = 7 - (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1);
        Object[] nameOut = new Object[1];
        decodeString(nameData, nameLength, nameOut);
        // intern returns the canonical instance, so repeated calls share one String.
        String headerName = ((String) nameOut[0]).intern();
        int[] valueData = {};
        // myPid() >> 22 is 0 for any pid below 4,194,304, so the value length is 74 in that range.
        int valueLength = 74 - (android.os.Process.myPid() >> 22);
        Object[] valueOut = new Object[1];
        decodeString(valueData, valueLength, valueOut);
        // set replaces any header already carrying that name instead of adding a second one.
        // IntegrityResultType supplies the type passed for the reply.
        Object result = dataProvider.post(url, headerBuilder.set(headerName, ((String) valueOut[0]).intern()).build(),
                new Content(JsonUtil.INSTANCE.convertObjectToJson(verifyTokenRequest)),
                new IntegrityResultType().getType(), continuation);
        int i = counterSeed + 5;
        counterState = i % 128;
        if (i % 2 == 0) {
            throw null;
        }
        return result;
    }

    /**
     * Decrypts an obfuscated string with a 16-round Feistel cipher whose round keys and
     * helper methods are resolved through reflection.
     */
    private static void decodeString(int[] data, int length, Object[] out) {
        try {
            CipherState state = new CipherState();
            char[] block = new char[4];
            // Each int word yields two chars (its high and low 16 bits), so the buffer holds
            // data.length * 2 chars; only the first length of them become the result.
            char[] chars = new char[data.length * 2];
            int[] keys = cipherKeys;
            Class<Integer> intType = int.class;
            Throwable failure;
            // A reflective failure in the key transform breaks out of this block with failure set
            // and goes straight to the rethrow path after it.
            decode: {
                if (keys != null) {
                    int count = keys.length;
                    int[] decodedKeys = new int[count];
                    int index = 0;
                    while (index < count) {
                        int counter = loopSeed + 99;
                        loopState = counter % 128;
                        if (counter % 2 == 0) {
                            int key = keys[index];
                            int value;
                            try {
                                Object[] args = {key};
                                Map cache = ReflectionCache.cache;
                                // The Method is cached under a fixed integer key, so the class
                                // load and name decode happen once per process; later calls and
                                // the other branches reuse it.
                                Object method = cache.get(1335554724);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass(KeyEvent.keyCodeFromString("") + 18,
                                            (char) (TextUtils.lastIndexOf("", '0') + 11493), Color.blue(0) + 204);
                                    // All three decodeName arguments equal encodedBytes[2] minus
                                    // one.
                                    byte first = (byte) (encodedBytes[2] - 1);
                                    byte second = (byte) first;
                                    Object[] methodName = new Object[1];
                                    decodeName(first, second, (byte) second, methodName);
                                    method = type.getMethod((String) methodName[0], intType);
                                    cache.put(1335554724, method);
                                }
                                // The helper is static, since it is invoked on null. If it throws,
                                // the exception arrives wrapped and its cause is unwrapped at the
                                // end.
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            decodedKeys[index] = value;
                        } else {
                            int key = keys[index];
                            int value;
                            try {
                                Object[] args = {key};
                                Map cache = ReflectionCache.cache;
                                Object method = cache.get(1335554724);
                                if (method == null) {
                                    Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getWindowTouchSlop() >> 8) + 18,
                                            (char) (11492 - KeyEvent.keyCodeFromString("")), 204 - Color.alpha(0));
                                    byte first = (byte) (encodedBytes[2] - 1);
                                    byte second = (byte) first;
                                    Object[] methodName = new Object[1];
                                    decodeName(first, second, (byte) second, methodName);
                                    method = type.getMethod((String) methodName[0], intType);
                                    cache.put(1335554724, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decode;
                            }
                            decodedKeys[index] = value;
                            index++;
                        }
                    }
                    keys = decodedKeys;
                }
                // keyCount comes from the first transformed copy, but the entries copied into
                // roundKeys come from the second.
                int keyCount = keys.length;
                int[] roundKeys = new int[keyCount];
                // The static schedule is transformed a second time through the same cached method.
                int[] source = cipherKeys;
                if (source != null) {
                    loopSeed = (loopState + 79) % 128;
                    int sourceCount = source.length;
                    int[] decodedSource = new int[sourceCount];
                    for (int index = 0; index < sourceCount; index++) {
                        int key = source[index];
                        int value;
                        try {
                            Object[] args = {key};
                            Map cache = ReflectionCache.cache;
                            Object method = cache.get(1335554724);
                            if (method == null) {
                                long packedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                int classId = (packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1) + 19;
                                char classKey = (char) (11492 - (ViewConfiguration.getMaximumDrawingCacheSize() >> 24));
                                long nextPackedPosition = ExpandableListView.getPackedPositionForChild(0, 0);
                                Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                        203
                                        - (nextPackedPosition < 0L ? -1 : nextPackedPosition == 0L ? 0 : 1));
                                byte first = (byte) (encodedBytes[2] - 1);
                                byte second = (byte) first;
                                Object[] methodName = new Object[1];
                                decodeName(first, second, (byte) second, methodName);
                                method = type.getMethod((String) methodName[0], intType);
                                cache.put(1335554724, method);
                            }
                            value = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decode;
                        }
                        decodedSource[index] = value;
                    }
                    source = decodedSource;
                }
                // Both copies come from cipherKeys and have equal length, so copying keyCount
                // entries stays in bounds.
                System.arraycopy(source, 0, roundKeys, 0, keyCount);
                // state.index is only set here; afterwards it can move only inside the reflected
                // call that ends each block, which receives state.
                state.index = 0;
                blocks: while (true) {
                    int position = state.index;
                    if (position < data.length) {
                        int word = data[position];
                        // The two words are split into 16-bit chars and recombined, so left ends
                        // up equal to data[position] and right equal to data[position + 1].
                        char high = block[0] = (char) (word >> 16);
                        char low = block[1] = (char) word;
                        char nextHigh = block[2] = (char) (data[position + 1] >> 16);
                        position++;
                        char nextLow = block[3] = (char) data[position];
                        state.left = (high << 16) + low;
                        state.right = (nextHigh << 16) + nextLow;
                        // The schedule is reversed before the rounds and reversed back after the
                        // block, so rounds use the keys in reverse order while roundKeys is
                        // restored between blocks.
                        CipherState.reverseKeys(roundKeys);
                        int round = 0;
                        // Each round XORs left with its key, mixes it through CipherState.round,
                        // and combines the result with state through a reflected helper. Right
                        // then moves into left and the helper's result into right.
                        while (round < 16) {
                            int counter = loopState + 117;
                            loopSeed = counter % 128;
                            if (counter % 2 != 0) {
                                int mixed = CipherState.round(state.left ^= roundKeys[round]);
                                int value;
                                try {
                                    Object[] args = new Object[4];
                                    args[3] = state;
                                    args[2] = state;
                                    args[1] = mixed;
                                    args[0] = state;
                                    Map cache = ReflectionCache.cache;
                                    Object method = cache.get(351930785);
                                    if (method == null) {
                                        Class type = (Class) ReflectionCache.loadClass(TextUtils.getCapsMode("", 0, 0) + 19,
                                                (char) (ViewConfiguration.getWindowTouchSlop() >> 8),
                                                TextUtils.getCapsMode("", 0, 0) + 1043);
                                        byte[] bytes = encodedBytes;
                                        byte first = (byte) (bytes[2] - 1);
                                        byte second = (byte) bytes.length;
                                        Object[] methodName = new Object[1];
                                        decodeName(first, second, (byte) (second - 4), methodName);
                                        // The lookup signature (Object, int, Object, Object)
                                        // matches the args array: state, mixed, state, state.
                                        method = type.getMethod((String) methodName[0], Object.class, intType, Object.class, Object.class);
                                        cache.put(351930785, method);
                                    }
                                    value = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    // Breaking out of the labelled loop skips building the string
                                    // and reaches the rethrow path.
                                    break blocks;
                                }
                                state.left = state.right;
                                state.right = value;
                                round += 108;
                                continue;
                            }
                            int mixed = CipherState.round(state.left ^= roundKeys[round]);
                            int value;
                            try {
                                Object[] args = new Object[4];
                                args[3] = state;
                                args[2] = state;
                                args[1] = mixed;
                                args[0] = state;
                                Map cache = ReflectionCache.cache;
                                Object method = cache.get(351930785);
                                if (method == null) {
                                    int classId = AndroidCharacter.getMirror('0') - 29;
                                    char classKey = (char) (ViewConfiguration.getLongPressTimeout() >> 16);
                                    float pointLength = PointF.length(0.0F, 0.0F);
                                    Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                            1043 - (pointLength > 0.0F ? 1 : pointLength == 0.0F ? 0 : -1));
                                    byte[] bytes = encodedBytes;
                                    byte first = (byte) (bytes[2] - 1);
                                    byte second = (byte) bytes.length;
                                    Object[] methodName = new Object[1];
                                    decodeName(first, second, (byte) (second - 4), methodName);
                                    method = type.getMethod((String) methodName[0], Object.class, intType, Object.class, Object.class);
                                    cache.put(351930785, method);
                                }
                                value = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break blocks;
                            }
                            state.left = state.right;
                            state.right = value;
                            round++;
                        }
                        // Undo the last swap and apply the two output whitening keys
                        int oldLeft = state.left;
                        int newLeft = state.left = state.right;
                        state.right = oldLeft;
                        // Right becomes the old left XOR roundKeys[16], and left becomes the old
                        // right XOR roundKeys[17].
                        int outRight = oldLeft ^ roundKeys[16];
                        state.right = outRight;
                        int outLeft = newLeft ^ roundKeys[17];
                        state.left = outLeft;
                        // Unsigned shifts split each half back into two chars, high half first.
                        block[0] = (char) (outLeft >>> 16);
                        block[1] = (char) outLeft;
                        block[2] = (char) (outRight >>> 16);
                        block[3] = (char) outRight;
                        CipherState.reverseKeys(roundKeys);
                        int offset = state.index;
                        // A block covers two words, so its four chars start at twice the word
                        // index.
                        chars[offset * 2] = block[0];
                        chars[offset * 2 + 1] = block[1];
                        chars[offset * 2 + 2] = block[2];
                        chars[offset * 2 + 3] = block[3];
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map cache = ReflectionCache.cache;
                            Object method = cache.get(96984594);
                            if (method == null) {
                                int classId = (ViewConfiguration.getWindowTouchSlop() >> 8) + 20;
                                char classKey = (char) ExpandableListView.getPackedPositionType(0L);
                                float scrollFriction = ViewConfiguration.getScrollFriction();
                                Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                        (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) + 1022);
                                byte base = encodedBytes[2];
                                byte second = (byte) base;
                                Object[] methodName = new Object[1];
                                decodeName((byte) (base - 1), second, (byte) (second - 1), methodName);
                                // The helper takes state twice and its result is ignored; a normal
                                // return continues with the next block.
                                method = type.getMethod((String) methodName[0], Object.class, Object.class);
                                cache.put(96984594, method);
                            }
                            ((Method) method).invoke(null, args);
                            continue;
                        } catch (Throwable thrown) {
                            failure = thrown;
                            // A failure here also leaves the block loop and ends on the rethrow
                            // path.
                            break;
                        }
                    }
                    // Reached once state.index is at or past the end of data; length must not
                    // exceed data.length * 2.
                    out[0] = new String(chars, 0, length);
                    return;
                }
            }
            // Reflective calls wrap the target's own exception, so the cause is rethrown when
            // present and the failure itself otherwise.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            // rethrow lets checked throwables leave this method without a throws clause.
            throw rethrow(undeclared);
        }
    }

    /** Builds a method name from the encoded byte table by running differences. */
    private static void decodeName(int first, int second, int third, Object[] out) {
        // The first output byte is second + 107. Each later byte subtracts the next table entry
        // from the previous byte.
        int start = second + 107;
        // Reading starts at encodedBytes[first * 3 + 4] and moves forward one entry per byte.
        int current = first * 3 + 4;
        byte[] source = encodedBytes;
        // The output size is 1 - third * 4; for example, third = -2 gives 1 + 8 = 9 bytes, and
        // third = 0 gives just the start byte.
        int size = 1 - third * 4;
        byte[] result = new byte[size];
        decode: {
            int index;
            int delta;
            int written;
            // With no table, delta is set to size and current keeps its start index, so the first
            // byte written is that index minus size.
            if (source == null) {
                index = current;
                delta = size;
                written = 0;
            } else {
                int slot = 0;
                written = slot + 1;
                result[slot] = (byte) start;
                // A size of 1 stops after the start byte without reading the table.
                if (written == size) {
                    break decode;
                }
                // Trace with table entry d at the start index: the second byte is (second + 107) -
                // d.
                delta = source[current];
                index = current;
                current = start;
            }
            while (true) {
                index++;
                current += -delta;
                int slot = written;
                written = slot + 1;
                result[slot] = (byte) current;
                if (written == size) {
                    break;
                }
                delta = source[index];
            }
        }
        // The high-byte constructor puts 0 in every char's upper byte, so each char falls in 0 to
        // 255.
        out[0] = new String(result, 0);
    }

    /**
     * Also public; calling it again resets both fields to the same values.
     */
    public static void initStatics() {
        encodedBytes = new byte[]{};
        unusedKeyTag = 202;
    }

    /**
     * Entry point for callers; its result comes from postVerification, with the continuation
     * passed through.
     */
    @Nullable
    public final Object verify(@NotNull VerifyTokenRequest verifyTokenRequest,
            @NotNull Continuation<? super NetworkResult<Object>> continuation) {
        int i = counterSeed + 33;
        counterState = i % 128;
        if (i % 2 == 0) {
            postVerification(verifyTokenRequest, continuation);
            throw null;
        }
        return postVerification(verifyTokenRequest, continuation);
    }

    /** Rethrows any throwable without declaring it. */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the throwable propagates unchanged and no RuntimeException
        // is ever returned; callers write throw rethrow(...) only to satisfy flow analysis.
        throw (T) thrown;
    }
}
