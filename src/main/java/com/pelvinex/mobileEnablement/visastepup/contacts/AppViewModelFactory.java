/*
 * Creates application-scoped view models: StepUpViewModel and PageViewModel, each built from the
 * application alone. For any other requested class, create gets a message from decodeLabel and
 * throws IllegalArgumentException. decodeLabel follows the same reflective scheme as
 * ActivityViewModelFactory's decoder, but it converts the encoded text with ISO-8859-1 and its
 * byte loop and codes loop move counters differently. It also uses the same ReflectionCache keys,
 * so Methods looked up by either factory are reused by the other.
 */
package com.pelvinex.mobileEnablement.visastepup.contacts;

import android.app.Application;
import android.graphics.Color;
import android.media.AudioTrack;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.pelvinex.mobileEnablement.visastepup.ReflectionCache;
import com.pelvinex.mobileEnablement.visastepup.decode.DecodeState3;

import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class AppViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    private static int offset;
    private static int counter = 1;
    private static int createOffset;
    private static int createCounter = 1;
    /**
     * Key table mapped through a reflected method at the start of every decodeLabel call; it
     * starts empty.
     */
    private static char[] keyChars = {};
    /**
     * Seed that a reflected method converts into the int subtracted from every looked-up key
     * character.
     */
    private static int seed = -458231108;
    /**
     * Together with useLoop, chooses which input decodeLabel reads: the bytes, codes or chars.
     */
    private static boolean useDirect = true;
    private static boolean useLoop = true;
    @NotNull
    private final Application application;

    /**
     * Only the application is needed, because both view models built here take the application
     * alone.
     */
    public AppViewModelFactory(@NotNull Application application) {
        super(application);
        this.application = application;
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> cls) {
        int step = createOffset + 65;
        createCounter = step % 128;
        if (step % 2 == 0) {
            cls.isAssignableFrom(StepUpViewModel.class);
            throw null;
        }
        // isAssignableFrom matches StepUpViewModel and every supertype, so a request for ViewModel
        // itself yields a StepUpViewModel before PageViewModel is checked.
        if (cls.isAssignableFrom(StepUpViewModel.class)) {
            // A new instance is returned each time; any sharing comes from the ViewModelProvider
            // that stores what this factory returns.
            return (T) new StepUpViewModel(this.application);
        }
        if (cls.isAssignableFrom(PageViewModel.class)) {
            PageViewModel viewModel = new PageViewModel(this.application);
            createOffset = (createCounter + 97) % 128;
            return (T) viewModel;
        }
        Object[] message = new Object[1];
        // The cast to byte keeps only the low 8 bits of the meta-state mask before 128 is added to
        // form base.
        decodeLabel(null, null, (byte) KeyEvent.getModifierMetaStateMask() + 128, "", message);
        throw new IllegalArgumentException(((String) message[0]).intern());
    }

    // Decodes an obfuscated string into result[0].
    private static void decodeLabel(String chars, int[] codes, int base, String encoded, Object[] result) {
        try {
            Object encodedBytes = encoded;
            int step = counter;
            int next = step + 121;
            offset = next % 128;
            if (next % 2 != 0) {
                throw null;
            }
            // ISO-8859-1 turns each character into exactly one byte, so the byte array is as long
            // as the string; for example, a 5-character string gives 5 bytes.
            if (encoded != null) {
                step += 27;
                offset = step % 128;
                if (step % 2 != 0) {
                    encoded.getBytes("ISO-8859-1");
                    throw null;
                }
                encodedBytes = encoded.getBytes("ISO-8859-1");
            }
            byte[] bytes = (byte[]) encodedBytes;
            char[] charArray = chars != null ? chars.toCharArray() : null;
            DecodeState3 state = new DecodeState3();
            char[] key = keyChars;
            Class<Integer> intType = int.class;
            Throwable failure;
            decode: {
                // Every key character is replaced by a reflected method's char result before any
                // output is built, so the key lookups below use the converted table.
                if (key != null) {
                    int length = key.length;
                    char[] decodedKey = new char[length];
                    for (int index = 0; index < length; index++) {
                        offset = (counter + 95) % 128;
                        char keyChar = key[index];
                        char charValue;
                        try {
                            Object[] args = {(int) keyChar};
                            Map cache = ReflectionCache.cache;
                            // Same cache key as in ActivityViewModelFactory, so a Method already
                            // cached by either factory is reused without another lookup.
                            Object method = cache.get(-2017513244);
                            if (method == null) {
                                method = ((Class) ReflectionCache.lookupClass((ViewConfiguration.getEdgeSlop() >> 16) + 44,
                                        (char) (-16777216 - Color.rgb(0, 0, 0)), KeyEvent.getDeadChar(0, 0)))
                                        .getMethod("", intType);
                                cache.put(-2017513244, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        decodedKey[index] = charValue;
                    }
                    key = decodedKey;
                }
                // The seed becomes one int for the whole call; each decoded char is a key
                // character minus this value.
                int seedValue = seed;
                int intValue;
                try {
                    Object[] args = {seedValue};
                    Map cache = ReflectionCache.cache;
                    Object method = cache.get(-2017543035);
                    if (method == null) {
                        float minVolume = AudioTrack.getMinVolume();
                        method = ((Class) ReflectionCache.lookupClass((minVolume > 0.0F ? 1 : minVolume == 0.0F ? 0 : -1) + 44,
                                (char) (48 - AndroidCharacter.getMirror('0')), ViewConfiguration.getTouchSlop() >> 8))
                                .getMethod("", intType);
                        cache.put(-2017543035, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                // Reads the bytes in reverse. For bytes {b0, b1, b2}, position 0 uses b2 and
                // position 2 uses b0, each plus base as the key index.
                if (useLoop) {
                    counter = (offset + 13) % 128;
                    char[] decoded = new char[state.limit = bytes.length];
                    state.position = 0;
                    while (true) {
                        int position = state.position;
                        int limit = state.limit;
                        if (position >= limit) {
                            break;
                        }
                        limit--;
                        decoded[position] = (char) (key[bytes[limit - position] + base] - intValue);
                        // The loop does not change position itself, so it finishes only once the
                        // reflected call made with the state has moved position to limit.
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map cache = ReflectionCache.cache;
                            Object method = cache.get(-1051393921);
                            if (method == null) {
                                method = ((Class) ReflectionCache.lookupClass(43 - TextUtils.indexOf("", '0', 0),
                                        (char) (ViewConfiguration.getTapTimeout() >> 16),
                                        TextUtils.getTrimmedLength(""))).getMethod("", Object.class, Object.class);
                                cache.put(-1051393921, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                        counter = (offset + 41) % 128;
                    }
                    // Reached by the break above, once position has reached the byte count.
                    result[0] = new String(decoded);
                    return;
                }
                // Codes branch: unlike the others, it advances position itself, so it ends after
                // exactly codes.length steps.
                if (!useDirect) {
                    char[] decoded = new char[state.limit = codes.length];
                    state.position = 0;
                    while (true) {
                        int position = state.position;
                        int limit = state.limit;
                        if (position >= limit) {
                            break;
                        }
                        limit--;
                        decoded[position] = (char) (key[codes[limit - position] - base] - intValue);
                        position++;
                        state.position = position;
                    }
                    result[0] = new String(decoded);
                    return;
                }
                // Chars branch: same reversed lookup, with position again advanced only through
                // the reflected call.
                char[] decoded = new char[state.limit = charArray.length];
                state.position = 0;
                while (true) {
                    int position = state.position;
                    int limit = state.limit;
                    if (position >= limit) {
                        result[0] = new String(decoded);
                        return;
                    }
                    limit--;
                    decoded[position] = (char) (key[charArray[limit - position] - base] - intValue);
                    try {
                        Object[] args = new Object[2];
                        args[1] = state;
                        args[0] = state;
                        Map cache = ReflectionCache.cache;
                        Object method = cache.get(-1051393921);
                        if (method == null) {
                            method = ((Class) ReflectionCache.lookupClass((ViewConfiguration.getEdgeSlop() >> 16) + 44,
                                    (char) (-1 - ExpandableListView.getPackedPositionChild(0L)), Color.alpha(0)))
                                    .getMethod("", Object.class, Object.class);
                            cache.put(-1051393921, method);
                        }
                        ((Method) method).invoke(null, args);
                    } catch (Throwable e) {
                        failure = e;
                        break;
                    }
                }
            }
            // Only a break after a caught failure reaches this point; a wrapped cause is thrown in
            // place of its wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Erasure makes the cast unchecked, so the same throwable leaves unchanged; the return
        // type only allows throw at the call site.
        throw (T) thrown;
    }
}
