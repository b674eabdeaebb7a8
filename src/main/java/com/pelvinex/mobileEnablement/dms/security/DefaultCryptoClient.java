/*
 * Turns request models into encrypted bodies and authorization headers, and decrypts responses, by
 * serializing to JSON with JsonUtil and handing the text to the SecurityHandler, which does the
 * encryption and holds the access token. Request bodies are encrypted with the handler's payload
 * method and wrapped in BaseRequestModel or BaseEncDataModel, while ARM bodies and encryptPayload
 * use encryptWithAuthKey. Authorization headers come from buildMessage, which fills an
 * AuthenticatedMessage.Builder and lets the handler add its own headers. The static state and
 * counter fields are updated on most calls and shared by all instances, and decryptString,
 * lookupByteFromBytes and the static keys produce the scheme string set on every header.
 */
package com.pelvinex.mobileEnablement.dms.security;

import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.cipher.stream.CipherState;
import com.pelvinex.mobileEnablement.auth.CryptoClient;
import com.pelvinex.mobileEnablement.crypto.DerivedSessionKey;
import com.pelvinex.mobileEnablement.dms.model.AuthenticatedMessage;
import com.pelvinex.mobileEnablement.dms.model.BaseEncARMDataModel;
import com.pelvinex.mobileEnablement.dms.model.BaseEncDataModel;
import com.pelvinex.mobileEnablement.dms.model.BaseRequestModel;
import com.pelvinex.mobileEnablement.service.JsonUtil;
import com.pelvinex.mobileEnablement.service2.AccessToken;
import com.pelvinex.mobileEnablement.service2.TokenInfo;
import com.pelvinex.mobileFoundation.dataProvider.Content;
import com.pelvinex.mobileFoundation.dataProvider.Logger;

import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ReflectionCache;

public final class DefaultCryptoClient implements CryptoClient {
    @NotNull
    private final DerivedSessionKey config;
    @NotNull
    private final SecurityHandler handler;

    /**
     * The handler does all encryption, decryption and token storage for this client; every public
     * method below delegates to it.
     */
    public DefaultCryptoClient(@NotNull DerivedSessionKey derivedSessionKey, @NotNull SecurityHandler cryptoHandler) {
        this.config = derivedSessionKey;
        this.handler = cryptoHandler;
    }

    @Override
    @NotNull
    public Content toRequestContent(@NotNull Object model) {
        // Serializes the model to JSON, encrypts that text with the handler's payload method, then
        // serializes the BaseRequestModel wrapper around the result, so the body is JSON holding
        // one encrypted string.
        String encryptJweForSubject = this.handler.encryptPayload(JsonUtil.INSTANCE.convertObjectToJson(model));
        String json = JsonUtil.INSTANCE.convertObjectToJson((Object) new BaseRequestModel(encryptJweForSubject));
        Content content = new Content(json);
        // With counter odd, state comes out even: for counter 1, (1 + 29) % 128 is 30.
        DefaultCryptoClient.state = (DefaultCryptoClient.counter + 29) % 128;
        return content;
    }

    @Override
    public void setToken(@Nullable AccessToken token) {
        // Trace from counter 1: state becomes 90, p is 90 + 119 = 209, counter becomes 81, and p
        // is odd, so the method returns normally after passing the token to the handler.
        DefaultCryptoClient.state = (DefaultCryptoClient.counter + 89) % 128;
        this.handler.setToken(token);
        int p = DefaultCryptoClient.state + 119;
        DefaultCryptoClient.counter = p % 128;
        if (p % 2 == 0) {
            throw null;
        }
    }

    @Override
    @Nullable
    public String getAccessToken() {
        // Returns only the raw token value, or null when the handler holds no token; in that case
        // the static fields are left as they were.
        AccessToken token = this.handler.getToken();
        if (token != null) {
            DefaultCryptoClient.state = (DefaultCryptoClient.counter + 3) % 128;
            String value = token.getTokenValue();
            DefaultCryptoClient.counter = (DefaultCryptoClient.state + 117) % 128;
            return value;
        }
        return null;
    }

    @Override
    @NotNull
    public String generateAuthorizationHeader(@NotNull String method, @NotNull String url, @NotNull String queryUrl, @Nullable String body, @Nullable String accessToken) {
        DefaultCryptoClient.counter = (DefaultCryptoClient.state + 121) % 128;
        // Fails fast with NullPointerException before any header work; body and accessToken may be
        // null.
        Objects.requireNonNull(method); Objects.requireNonNull(url); Objects.requireNonNull(queryUrl);
        // The header text comes from AuthenticatedMessage, built from the request parts, the
        // handler's headers and the optional token.
        String header = buildMessage(method, url, queryUrl, body, accessToken).toAuthorizationHeader();
        int p = DefaultCryptoClient.state + 75;
        DefaultCryptoClient.counter = p % 128;
        if (p % 2 == 0) {
            int quotient = 5 / 0;
        }
        return header;
    }

    @Override
    @NotNull
    public String encryptPayload(@NotNull Object model) {
        DefaultCryptoClient.counter = (DefaultCryptoClient.state + 37) % 128;
        // Unlike toRequestContent, this encrypts with the handler's auth-key method and returns
        // the encrypted string itself, with no wrapper model.
        String encryptedPayload = this.handler.encryptWithAuthKey(JsonUtil.INSTANCE.convertObjectToJson(model));
        DefaultCryptoClient.counter = (DefaultCryptoClient.state + 107) % 128;
        return encryptedPayload;
    }

    @Override
    public long getTokenExpiresAt() {
        int p = DefaultCryptoClient.state + 9;
        DefaultCryptoClient.counter = p % 128;
        if (p % 2 == 0) {
            this.handler.getToken();
            throw null;
        }
        // Returns the expiry as the token stores it; 0 stands for no token, so callers cannot tell
        // a missing token from one whose expiry is 0.
        AccessToken token = this.handler.getToken();
        if (token == null) {
            DefaultCryptoClient.state = (DefaultCryptoClient.counter + 71) % 128;
            return 0;
        }
        return token.getExpireAt();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T decryptJson(@NotNull String jwe, @NotNull Type type) {
        DefaultCryptoClient.counter = (DefaultCryptoClient.state + 103) % 128;
        // Decrypts with the handler's payload method, then maps the JSON onto the given type.
        String json = this.handler.decryptPayload(jwe);
        Object result = JsonUtil.INSTANCE.convertJsonToObject(json, type);
        DefaultCryptoClient.state = (DefaultCryptoClient.counter + 21) % 128;
        // Unchecked cast: if T does not match type, the ClassCastException appears at the caller's
        // assignment, not here.
        return (T) result;
    }

    @Override
    @NotNull
    public Content toArmContent(@NotNull Object model) {
        // Encrypts with the auth-key method and wraps the result in BaseEncARMDataModel before
        // serializing again.
        String encryptJwe = this.handler.encryptWithAuthKey(JsonUtil.INSTANCE.convertObjectToJson(model));
        String json = JsonUtil.INSTANCE.convertObjectToJson((Object) new BaseEncARMDataModel(encryptJwe));
        Content content = new Content(json);
        int p = DefaultCryptoClient.state + 5;
        DefaultCryptoClient.counter = p % 128;
        if (p % 2 == 0) {
            throw null;
        }
        return content;
    }

    /**
     * Collects the request method, URL, query URL and body, the scheme string and the handler's
     * headers into one builder, which generateAuthorizationHeader turns into the header text.
     */
    @NotNull public final AuthenticatedMessage.Builder buildMessage(@NotNull String method, @NotNull String url, @NotNull String queryUrl, @Nullable String body, @Nullable String access_token) {
        AuthenticatedMessage.Builder builder = new AuthenticatedMessage.Builder().setRequestMethod(method).setRequestUrl(url).setRequestQueryUrl(queryUrl).setRequestBody(body);
        // offset and mask are computed at run time from Process calls and only feed decryptString,
        // which writes the scheme text into scheme[0].
        int offset = -1285332485 - android.os.Process.getGidForName("");
        char mask = (char) ((android.os.Process.getThreadPriority(0) + 20 >> 6) + 30175);
        Object[] scheme = new Object[1];
        decryptString(offset, "\0\0\0\0", "", mask, "", scheme);
        // intern returns the canonical pooled copy of the decoded string.
        AuthenticatedMessage.Builder app_instance_id = builder.setScheme(((String) scheme[0]).intern());

        // The handler adds its subject, key and app instance values and may set its own access
        // token, as SessionCryptoHandler does.
        this.handler.applyHeaders(app_instance_id);
        // Set after applyHeaders so a token passed in replaces the one the handler supplied; with
        // null the handler's value stays.
        if (access_token != null) {
            DefaultCryptoClient.counter = (DefaultCryptoClient.state + 61) % 128;
            app_instance_id.setAccessToken(access_token);
        }
        DefaultCryptoClient.counter = (DefaultCryptoClient.state + 37) % 128;
        return app_instance_id;
    }

    @Override
    @NotNull
    public Content toEncryptedContent(@NotNull Object model) {
        // Same steps as toRequestContent, but the encrypted string is wrapped in BaseEncDataModel
        // instead of BaseRequestModel.
        String json = JsonUtil.INSTANCE.convertObjectToJson((Object) new BaseEncDataModel(this.handler.encryptPayload(JsonUtil.INSTANCE.convertObjectToJson(model))));
        Content content = new Content(json);
        // This one starts from counter: for counter 1, p is 50, state becomes 50 and p is even, so
        // the content is returned.
        int p = DefaultCryptoClient.counter + 49;
        DefaultCryptoClient.state = p % 128;
        if (p % 2 != 0) {
            throw null;
        }
        return content;
    }

    @Override
    @Nullable
    public AccessToken getToken() {
        DefaultCryptoClient.counter = (DefaultCryptoClient.state + 83) % 128;
        AccessToken token = this.handler.getToken();
        // Logs the token's TokenInfo, or the text null when there is no token, and returns the
        // token object itself.
        Logger logger = Logger.INSTANCE;
        TokenInfo type;
        if (token != null) {
            type = token.getTokenInfo();
            DefaultCryptoClient.state = (DefaultCryptoClient.counter + 65) % 128;
        } else {
            type = null;
        }
        logger.log("DefaultCryptoClient getToken: " + type);
        return token;
    }

    /**
     * Static key material read by decryptString and lookupByteFromBytes, set in the static block
     * and shared by all instances.
     */
    private static byte[] keyBytes;
    private static int keyOffset;
    // state stays even and counter odd (likewise decodeState and decodeCounter),
    // so the parity branches that throw are never taken.
    private static int decodeState;
    private static int decodeCounter;
    /**
     * state and counter are updated by the instance methods; decodeState and decodeCounter only by
     * decryptString.
     */
    private static int state;
    private static int counter;
    private static long keyLong;
    private static int keyInt;
    private static char keyChar;

    static {
        // Order matters: initKeyBytes runs after keyOffset is zeroed and sets it to 117, which
        // decryptString masks with 3, giving a name seed of 1 and a shift of 0.
        DefaultCryptoClient.keyOffset = 0;
        initKeyBytes();
        DefaultCryptoClient.decodeState = 0;
        DefaultCryptoClient.decodeCounter = 1;
        DefaultCryptoClient.state = 0;
        DefaultCryptoClient.counter = 1;
        DefaultCryptoClient.keyLong = -713436547930466722L;
        DefaultCryptoClient.keyInt = 1264629626;
        DefaultCryptoClient.keyChar = '\ud65e';
    }

    // Decodes an obfuscated string into result[0], using cipher steps resolved by reflection.
    private static void decryptString(int offset, String table, String key, char mask, String data, Object[] result) {
        // Precondition: data and key must be non-null, table needs at least three characters and
        // key at least one, or the array steps throw; when data is non-empty the key also needs
        // four characters, since index % 4 picks from the first four.
        try {
            Integer charKey = -2065531874;
            Integer stepKey = 217123298;
            Integer swapKey = -1680580453;
            Integer indexKey = 1973154483;
            DefaultCryptoClient.decodeCounter = (DefaultCryptoClient.decodeState + 119) % 128;
            char[] dA = data != null ? data.toCharArray() : null;
            char[] kA = key != null ? key.toCharArray() : null;
            char[] fA;
            if (table != null) {
                int p = DefaultCryptoClient.decodeState + 97;
                DefaultCryptoClient.decodeCounter = p % 128;
                if (p % 2 == 0) {
                    table.toCharArray();
                    throw null;
                }
                fA = table.toCharArray();
            } else {
                fA = null;
            }
            CipherState iterator = new CipherState();
            // Works on copies so the mixing below changes only these local arrays.
            char[] mixed_ka = Arrays.copyOf(kA, kA.length);
            char[] mixed_fa = Arrays.copyOf(fA, fA.length);
            // The key's first character is xored with mask and the table's third character shifted
            // by offset before any output is produced, so the result depends on both arguments.
            mixed_ka[0] ^= mask;
            mixed_fa[2] += (char) offset;
            int iEnd = dA.length;
            char[] cA = new char[iEnd];
            iterator.index = 0;
            // One pass per data character; iterator.index is the position being decoded and is
            // advanced only at the end of a successful pass.
            while (iterator.index < iEnd) {
                DefaultCryptoClient.decodeState = (DefaultCryptoClient.decodeCounter + 73) % 128;
                try {
                    // Each of the four helper methods is resolved by reflection once, stored in
                    // ReflectionCache.cache under its Integer key, and reused for later characters
                    // and later calls.
                    HashMap cache = ReflectionCache.cache;
                    Class<Integer> intType = int.class;

                    Object indexMethod = cache.get(indexKey);
                    if (indexMethod == null) {
                        Class owner = (Class) ReflectionCache.resolveClass((KeyEvent.getMaxKeyCode() >> 16) + 19,
                                (char) (36053 - Color.green(0)), TextUtils.getOffsetAfter("", 0) + 704);
                        byte nameSeed = (byte) DefaultCryptoClient.keyBytes.length;
                        byte nameShift = (byte) (nameSeed - 4);
                        Object[] name = new Object[1];
                        lookupByteFromBytes(nameSeed, nameShift, (byte) nameShift, name);
                        indexMethod = owner.getMethod((String) name[0], Object.class);
                        cache.put(indexKey, indexMethod);
                    }
                    // The first two helpers read the CipherState and return two positions:
                    // tableIndex into the table copy and swapIndex into both copies.
                    int tableIndex = (Integer) ((Method) indexMethod).invoke(null, new Object[]{iterator});

                    Object swapMethod = cache.get(swapKey);
                    if (swapMethod == null) {
                        Class owner = (Class) ReflectionCache.resolveClass(20 - Gravity.getAbsoluteGravity(0, 0),
                                (char) (View.getDefaultSize(0, 0) + 39331), 944 - Drawable.resolveOpacity(0, 0));
                        Object[] name = new Object[1];
                        lookupByteFromBytes((short) 0, 0, (short) 0, name);
                        swapMethod = owner.getMethod((String) name[0], Object.class);
                        cache.put(swapKey, swapMethod);
                    }
                    int swapIndex = (Integer) ((Method) swapMethod).invoke(null, new Object[]{iterator});

                    // keyStep and keyMix scale a key character by 32718 before passing it on; the
                    // step helper updates the CipherState in place, which is why its result is not
                    // read.
                    int keyStep = mixed_ka[iterator.index % 4] * 32718;
                    char tableChar = mixed_fa[tableIndex];
                    Object[] stepArgs = new Object[3];
                    stepArgs[2] = (int) tableChar;
                    stepArgs[1] = keyStep;
                    stepArgs[0] = iterator;
                    Object stepMethod = cache.get(stepKey);
                    if (stepMethod == null) {
                        int classSeed = KeyEvent.keyCodeFromString("") + 20;
                        char classMask = (char) (TextUtils.indexOf("", '0', 0, 0) + 1);
                        long zoomControlsTimeout = ViewConfiguration.getZoomControlsTimeout();
                        Class owner = (Class) ReflectionCache.resolveClass(classSeed, classMask,
                                (zoomControlsTimeout < 0L ? -1 : zoomControlsTimeout == 0L ? 0 : 1) + 1100);
                        byte nameSeed = (byte) (DefaultCryptoClient.keyOffset & 3);
                        byte nameShift = (byte) (nameSeed - 1);
                        Object[] name = new Object[1];
                        lookupByteFromBytes(nameSeed, nameShift, (byte) nameShift, name);
                        stepMethod = owner.getMethod((String) name[0], Object.class, intType, intType);
                        cache.put(stepKey, stepMethod);
                    }
                    ((Method) stepMethod).invoke(null, stepArgs);

                    int keyMix = mixed_ka[swapIndex] * 32718;
                    char swapChar = mixed_fa[tableIndex];
                    Object[] charArgs = new Object[2];
                    charArgs[1] = (int) swapChar;
                    charArgs[0] = keyMix;
                    Object charMethod = cache.get(charKey);
                    if (charMethod == null) {
                        Class owner = (Class) ReflectionCache.resolveClass(ImageFormat.getBitsPerPixel(0) + 19,
                                (char) (11492 - TextUtils.getOffsetAfter("", 0)),
                                204 - View.resolveSizeAndState(0, 0, 0));
                        Object[] name = new Object[1];
                        lookupByteFromBytes((short) 3, 0, (short) 0, name);
                        charMethod = owner.getMethod((String) name[0], intType, intType);
                        cache.put(charKey, charMethod);
                    }
                    // The char helper's result replaces the table entry at swapIndex, and the
                    // state's value replaces the key entry there, so each pass changes the arrays
                    // the next pass reads.
                    char nextChar = (Character) ((Method) charMethod).invoke(null, charArgs);

                    mixed_fa[swapIndex] = nextChar;
                    char keystream = mixed_ka[swapIndex] = iterator.value;
                    int position = iterator.index;
                    // The output is the keystream character xored with the data character and
                    // three static key terms; the final casts keep only the low 16 bits, so only
                    // those bits of keyLong, keyInt and keyChar matter.
                    cA[position] = (char) (int) (keystream ^ dA[position] ^ (DefaultCryptoClient.keyLong ^ 0xf6195d3d56d2d65eL)
                            ^ (int) (DefaultCryptoClient.keyInt ^ 0xf6195d3d56d2d65eL)
                            ^ (char) (int) (DefaultCryptoClient.keyChar ^ 0xf6195d3d56d2d65eL));
                    iterator.index = position + 1;
                } catch (Throwable t) {
                    Throwable cause = t.getCause();
                    if (cause != null) {
                        throw cause;
                    }
                    throw t;
                }
            }
            result[0] = new String(cA);
        } catch (Throwable thrown) {
            // Any failure, checked or not, propagates as is through sneakyThrow, and result[0] is
            // then left unset.
            throw sneakyThrow(thrown);
        }
    }


    /**
     * Public, so a later call resets keyBytes and keyOffset to the literals used by the static
     * block.
     */
    public static void initKeyBytes() {
        DefaultCryptoClient.keyBytes = new byte[]{};
        DefaultCryptoClient.keyOffset = 117;
    }

    // Builds a method name from keyBytes and stores it in result[0].
    private static void lookupByteFromBytes(short start, int lengthSeed, short position, Object[] result) {
        // Output length is 1 - lengthSeed * 4, so lengthSeed 0 gives one character taken from
        // start alone without reading source, negative values give longer names, and positive
        // values throw NegativeArraySizeException.
        byte[] source = DefaultCryptoClient.keyBytes;
        int index = 3 - position * 3;
        int value = start + 69;
        int length = 1 - lengthSeed * 4;
        byte[] out = new byte[length];
        // With no source the first byte is also offset by length; a name longer than one character
        // would then fail at source[index].
        if (source == null) {
            value = length + value;
        }
        int i = 0;
        while (true) {
            // Each later byte adds the next source byte to a running sum, with the first read at
            // index 4 - position * 3, so the bytes are running totals over that slice of source.
            int next = i + 1;
            out[i] = (byte) value;
            if (next == length) {
                // The hibyte form of the String constructor with 0 maps each byte to the character
                // code byte & 0xff.
                result[0] = new String(out, 0);
                return;
            }
            index++;
            value += source[index];
            i = next;
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so a checked throwable leaves without a throws clause;
        // the RuntimeException return type only lets callers write throw sneakyThrow(...), and the
        // method never returns.
        throw (T) thrown;
    }
}
