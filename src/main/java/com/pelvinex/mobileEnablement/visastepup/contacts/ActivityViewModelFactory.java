/*
 * Creates activity-scoped view models: OtpViewModel and OtpContactsViewModel. Each receives the
 * application and the StepUpViewModel held by the same owner's ViewModelProvider, so both share
 * one step-up instance with the activity. For any other requested class, or an owner that is not
 * an AppCompatActivity, create gets a message from decodeText and throws IllegalArgumentException.
 * decodeText finds static helper methods by reflection, caches them in ReflectionCache, and builds
 * the message character by character into a one-element result array. The static counter fields
 * are written by both methods.
 */
package com.pelvinex.mobileEnablement.visastepup.contacts;

import android.app.Application;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import com.pelvinex.mobileEnablement.visastepup.ReflectionCache;
import com.pelvinex.mobileEnablement.visastepup.decode.DecodeState3;

import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public final class ActivityViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
    private static int offset;
    private static int counter = 1;
    private static int createCounter = 1;
    private static int createOffset;
    /**
     * Key table that decodeText maps, character by character, through a reflected method before
     * using it; it starts empty.
     */
    private static char[] keyChars = {};
    /**
     * Seed that a reflected method turns into the int subtracted from every looked-up key
     * character.
     */
    private static int seed = -458231188;
    /**
     * Together with useLoop, chooses which input decodeText reads: the byte array when useLoop is
     * true, codes when useDirect is false, and chars otherwise.
     */
    private static boolean useDirect = true;
    private static boolean useLoop = true;
    /**
     * Handed to every view model this factory builds itself.
     */
    @NotNull
    private final Application application;
    /**
     * Both checked for being an AppCompatActivity and used as the store from which StepUpViewModel
     * is fetched.
     */
    @NotNull
    private final ViewModelStoreOwner owner;

    /**
     * The application goes to the AndroidViewModelFactory superclass and is also kept here,
     * because create builds its view models directly instead of deferring to the superclass.
     */
    public ActivityViewModelFactory(@NotNull ViewModelStoreOwner owner, @NotNull Application application) {
        super(application);
        this.owner = owner;
        this.application = application;
    }

    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> cls) {
        // Only updates a static counter; the chosen view model does not depend on it.
        createCounter = (createOffset + 17) % 128;
        // Only an AppCompatActivity owner is accepted; any other owner skips both checks and goes
        // to the error at the end.
        if (this.owner instanceof AppCompatActivity) {
            // isAssignableFrom matches OtpViewModel and every supertype of it, so a request for
            // ViewModel itself is answered with an OtpViewModel before OtpContactsViewModel is
            // checked.
            if (cls.isAssignableFrom(OtpViewModel.class)) {
                // A ViewModelProvider on the same owner returns the StepUpViewModel already stored
                // for that owner, or creates and stores one, so every OTP view model built here
                // sees the same step-up state.
                return (T) new OtpViewModel(this.application, (StepUpViewModel) new ViewModelProvider(this.owner).get(StepUpViewModel.class));
            }
            if (cls.isAssignableFrom(OtpContactsViewModel.class)) {
                OtpContactsViewModel viewModel = new OtpContactsViewModel(this.application, (StepUpViewModel) new ViewModelProvider(this.owner).get(StepUpViewModel.class));
                createCounter = (createOffset + 123) % 128;
                return (T) viewModel;
            }
            // The exception text is produced by decodeText into this one-element array; the base
            // argument is a platform value shifted right by 16, plus 127.
            Object[] message = new Object[1];
            decodeText(null, null, (KeyEvent.getMaxKeyCode() >> 16) + 127, "", message);
            // intern returns the pooled instance of the decoded message string.
            throw new IllegalArgumentException(((String) message[0]).intern());
        }
        // Same error path as above, reached when the owner is not an AppCompatActivity.
        Object[] message = new Object[1];
        decodeText(null, null, (ViewConfiguration.getKeyRepeatDelay() >> 16) + 127, "", message);
        throw new IllegalArgumentException(((String) message[0]).intern());
    }

    // Decodes an obfuscated string into result[0].
    private static void decodeText(String chars, int[] codes, int base, String encoded, Object[] result) {
        // Every failure, including those from reflected calls, reaches sneakyThrow at the end, so
        // checked exceptions leave this method without being declared.
        try {
            Object encodedBytes = encoded;
            int step = counter + 65;
            offset = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            byte[] bytes = (byte[]) (encoded != null ? encoded.getBytes("") : encodedBytes);
            // chars is read only by the final branch; the other branches ignore it.
            char[] charArray = chars != null ? chars.toCharArray() : null;
            // Holds the position and limit shared by the decode loops and the reflected step
            // method, which receives this object as both of its arguments.
            DecodeState3 state = new DecodeState3();
            char[] key = keyChars;
            Class<Integer> intType = int.class;
            Throwable failure;
            decode: {
                // Each key character is replaced by the char returned from a reflected static
                // method that takes an int; from then on the decoded copy is used in place of
                // keyChars.
                if (key != null) {
                    int length = key.length;
                    char[] decodedKey = new char[length];
                    for (int index = 0; index < length; index++) {
                        offset = (counter + 109) % 128;
                        char keyChar = key[index];
                        char charValue;
                        try {
                            Object[] args = {(int) keyChar};
                            Map cache = ReflectionCache.cache;
                            // The Method is cached in ReflectionCache.cache under a fixed key, so
                            // the class lookup and getMethod run only on a miss;
                            // AppViewModelFactory reads and fills the same keys, so whichever
                            // factory runs first fills the cache for both.
                            Object method = cache.get(-2017513244);
                            if (method == null) {
                                int classId = (android.os.Process.getThreadPriority(0) + 20 >> 6) + 44;
                                long threadTime = SystemClock.currentThreadTimeMillis();
                                method = ((Class) ReflectionCache.lookupClass(classId,
                                        (char) (1
                                        - (threadTime < -1L ? -1 : threadTime == -1L ? 0 : 1)),
                                        Color.alpha(0))).getMethod("", intType);
                                cache.put(-2017513244, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            // A failed call records its exception and leaves the labelled block,
                            // which jumps straight to the rethrow after it.
                            break decode;
                        }
                        decodedKey[index] = charValue;
                    }
                    key = decodedKey;
                }
                // The seed is converted once, before any character is decoded, and the same
                // intValue is used for every position.
                int seedValue = seed;
                int intValue;
                try {
                    Object[] args = {seedValue};
                    Map cache = ReflectionCache.cache;
                    Object method = cache.get(-2017543035);
                    if (method == null) {
                        long actionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                        method = ((Class) ReflectionCache.lookupClass((actionKeyTimeout < 0L ? -1 : actionKeyTimeout == 0L ? 0 : 1)
                                + 43, (char) (-1 - TextUtils.lastIndexOf("", '0', 0)), Drawable.resolveOpacity(0, 0)))
                                .getMethod("", intType);
                        cache.put(-2017543035, method);
                    }
                    intValue = (Integer) ((Method) method).invoke(null, args);
                } catch (Throwable e) {
                    failure = e;
                    break decode;
                }
                // Reads the bytes back to front. At position p, the byte at index length-1-p, plus
                // base, selects a key character, and intValue is subtracted from it. For example,
                // with 3 bytes, position 0 reads bytes[2] and position 2 reads bytes[0].
                if (useLoop) {
                    char[] decoded = new char[state.limit = bytes.length];
                    state.position = 0;
                    while (true) {
                        int position = state.position;
                        int limit = state.limit;
                        if (position >= limit) {
                            result[0] = new String(decoded);
                            return;
                        }
                        limit--;
                        decoded[position] = (char) (key[bytes[limit - position] + base] - intValue);
                        // This loop never changes state.position itself; it ends only when the
                        // reflected call made with the state has moved position up to limit.
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map cache = ReflectionCache.cache;
                            Object method = cache.get(-1051393921);
                            if (method == null) {
                                method = ((Class) ReflectionCache.lookupClass(44 - (android.os.Process.myTid() >> 22),
                                        (char) ExpandableListView.getPackedPositionType(0L),
                                        -1 - ImageFormat.getBitsPerPixel(0))).getMethod("", Object.class, Object.class);
                                cache.put(-1051393921, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break decode;
                        }
                    }
                }
                if (!useDirect) {
                    // Used only when useDirect is false; it fills the output from the int codes
                    // instead of the bytes.
                    char[] decoded = new char[state.limit = codes.length];
                    state.position = 0;
                    offset = (counter + 49) % 128;
                    while (true) {
                        int position = state.position;
                        int limit = state.limit;
                        if (position >= limit) {
                            break;
                        }
                        int next = offset + 49;
                        counter = next % 128;
                        if (next % 2 == 0) {
                            decoded[position] = (char) (key[codes[limit + position] * base] * intValue);
                        } else {
                            limit--;
                            decoded[position] = (char) (key[codes[limit - position] - base] - intValue);
                            position++;
                        }
                        state.position = position;
                    }
                    result[0] = new String(decoded);
                    return;
                }
                // Last branch: decodes chars into an array of the same length, again advancing
                // only through the reflected step method.
                int current = offset;
                int next = current + 17;
                counter = next % 128;
                int parity = next % 2;
                char[] decoded = new char[state.limit = charArray.length];
                state.position = 0;
                counter = (current + 77) % 128;
                while (true) {
                    int position = state.position;
                    int limit = state.limit;
                    if (position >= limit) {
                        result[0] = new String(decoded);
                        return;
                    }
                    int loopStep = counter + 109;
                    offset = loopStep % 128;
                    if (loopStep % 2 != 0) {
                        limit++;
                        decoded[position] = (char) (key[charArray[limit / position] % base] << intValue);
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map cache = ReflectionCache.cache;
                            Object method = cache.get(-1051393921);
                            if (method == null) {
                                method = ((Class) ReflectionCache.lookupClass(Color.red(0) + 44, (char) (ViewConfiguration.getEdgeSlop() >> 16),
                                        ViewConfiguration.getKeyRepeatTimeout() >> 16))
                                        .getMethod("", Object.class, Object.class);
                                cache.put(-1051393921, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break;
                        }
                    } else {
                        limit--;
                        decoded[position] = (char) (key[charArray[limit - position] - base] - intValue);
                        try {
                            Object[] args = new Object[2];
                            args[1] = state;
                            args[0] = state;
                            Map cache = ReflectionCache.cache;
                            Object method = cache.get(-1051393921);
                            if (method == null) {
                                int classId = (ViewConfiguration.getMaximumFlingVelocity() >> 16) + 44;
                                char classKey = (char) TextUtils.getCapsMode("", 0, 0);
                                float complexToFloat = TypedValue.complexToFloat(0);
                                method = ((Class) ReflectionCache.lookupClass(classId, classKey, complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1))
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
            }
            // Reached only by a break after a caught failure; if the failure wraps a cause, as a
            // reflective invocation error does, the cause is thrown instead so callers see the
            // underlying exception.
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
        // The unchecked cast to T is erased, so the original throwable propagates unchanged; the
        // RuntimeException return type only lets callers write throw in front of the call.
        throw (T) thrown;
    }
}
