/*
 * Supplies view models for the step-up feature. create accepts only classes assignable from the
 * spinner view model and builds it reflectively through its one-argument constructor with a new
 * interface implementation. Any other class leads to an illegal-argument error whose message comes
 * from decodeString. decodeString builds text from a static character table in stages: it converts
 * every table character through a reflectively loaded method, cuts a slice, chains the slice's
 * characters according to a mask, then rotates, reverses and shifts them. The counters are static
 * and shared across all factory instances.
 */
package com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.viewmodel;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.pelvinex.mobileEnablement.featureModuleCore.mep3dsStepUpFeature.VisaThreeDSStepUpInterfaceImpl;
import com.pelvinex.mobileEnablement.mep3dsStepUpFeature.VisaThreeDSStepUpInterface;
import com.pelvinex.mobileEnablement.visastepup.ReflectionCache;
import com.pelvinex.mobileEnablement.visastepup.cipher.IndexHolder;

import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.CameraCallbackHelper;

public final class StepUpViewModelFactory extends ViewModelProvider.NewInstanceFactory {

    // Control-flow counters used by the string decoder.
    private static int decodeState;
    private static int decodeSeed = 1;
    // Control-flow counters used by create.
    private static int createState = 1;
    private static int createSeed;
    // Character table the decoded strings are cut from.
    private static char[] param = {};

    // Decodes a string from the character table: layout holds start, length, shift and rotation;
    // mask marks which characters are chained with the previous one.
    private static void decodeString(boolean reverse, int[] layout, String mask, Object[] res) {
        try {
            Integer advanceKey = 701693043;
            Integer plainCharKey = -251240649;
            Integer maskedCharKey = -2026248011;
            Integer tableCharKey = -2017900527;
            // ISO-8859-1 maps each mask character to exactly one byte, so mask positions line up
            // with slice positions.
            byte[] maskBytes = mask != null ? mask.getBytes("ISO-8859-1") : null;
            // holder.index drives the mask, reverse and shift loops. In the mask loop it moves
            // only through the reflective advance method.
            IndexHolder holder = new IndexHolder();
            // layout must have at least four entries.
            int start = layout[0];
            int length = layout[1];
            int shift = layout[2];
            int rotation = layout[3];
            char[] table = param;
            Class<Integer> intType = int.class;
            Throwable failure;
            failed: {
                // A null table skips conversion, and the slice is then taken from null.
                if (table != null) {
                    decodeState = (decodeSeed + 53) % 128;
                    int tableLength = table.length;
                    char[] converted = new char[tableLength];
                    int position = 0;
                    while (position < tableLength) {
                        int step = decodeSeed + 79;
                        decodeState = step % 128;
                        if (step % 2 != 0) {
                            char tableChar = table[position];
                            char charValue;
                            try {
                                Object[] args = {(int) tableChar};
                                Map cache = ReflectionCache.cache;
                                Object method = cache.get(tableCharKey);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(44 - (android.os.Process.myPid() >> 22),
                                            (char) TextUtils.indexOf("", "", 0, 0), View.MeasureSpec.getSize(0)))
                                            .getMethod("", intType);
                                    cache.put(tableCharKey, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break failed;
                            }
                            converted[position] = charValue;
                        } else {
                            // Converts the character through a cached reflective method taking an
                            // int.
                            char tableChar = table[position];
                            char charValue;
                            try {
                                Object[] args = {(int) tableChar};
                                Map cache = ReflectionCache.cache;
                                Object method = cache.get(tableCharKey);
                                if (method == null) {
                                    int size = View.resolveSize(0, 0) + 44;
                                    float scrollFriction = ViewConfiguration.getScrollFriction();
                                    method = ((Class) ReflectionCache.loadClass(size,
                                            (char) ((scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1) - 1),
                                            ViewConfiguration.getWindowTouchSlop() >> 8)).getMethod("", intType);
                                    cache.put(tableCharKey, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break failed;
                            }
                            converted[position] = charValue;
                            position++;
                        }
                    }
                    // Replaces the local reference with the converted copy; the static param array
                    // is left unchanged.
                    table = converted;
                }
                // Copies length characters starting at start; for example, start 3 and length 5
                // copy table[3..7]. Throws IndexOutOfBoundsException if the range runs past the
                // table.
                char[] l = new char[length];
                System.arraycopy(table, start, l, 0, length);
                if (maskBytes != null) {
                    char[] unmasked = new char[length];
                    holder.index = 0;
                    // The first character is chained with '\0'.
                    char previous = '\0';
                    while (true) {
                        int index = holder.index;
                        if (index >= length) {
                            l = unmasked;
                            break;
                        }
                        int step = (decodeSeed + 39) % 128;
                        decodeState = step;
                        // A mask byte of 1 selects the masked method, and any other value selects
                        // the plain one. Both receive the current character and the previous
                        // output character.
                        if (maskBytes[index] == 1) {
                            step += 5;
                            decodeSeed = step % 128;
                            char current = l[index];
                            char charValue;
                            try {
                                Object[] args = {(int) current, (int) previous};
                                Map cache = ReflectionCache.cache;
                                Object method = cache.get(maskedCharKey);
                                if (method == null) {
                                    method = ((Class) ReflectionCache.loadClass(
                                            44 - (ViewConfiguration.getPressedStateDuration() >> 16),
                                            (char) (-1 - TextUtils.lastIndexOf("", '0')),
                                            View.MeasureSpec.makeMeasureSpec(0, 0))).getMethod("", intType, intType);
                                    cache.put(maskedCharKey, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break failed;
                            }
                            unmasked[index] = charValue;
                        } else {
                            char current = l[index];
                            char charValue;
                            try {
                                Object[] args = {(int) current, (int) previous};
                                Map cache = ReflectionCache.cache;
                                Object method = cache.get(plainCharKey);
                                if (method == null) {
                                    float complexToFloat = TypedValue.complexToFloat(0);
                                    method = ((Class) ReflectionCache.loadClass(
                                            44 - (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1),
                                            (char) (ViewConfiguration.getMaximumDrawingCacheSize() >> 24),
                                            -1 - MotionEvent.axisFromString(""))).getMethod("", intType, intType);
                                    cache.put(plainCharKey, method);
                                }
                                charValue = (Character) ((Method) method).invoke(null, args);
                            } catch (Throwable e) {
                                failure = e;
                                break failed;
                            }
                            unmasked[index] = charValue;
                        }
                        // Feeds each output character into the next step, so every result depends
                        // on all characters before it.
                        previous = unmasked[holder.index];
                        try {
                            // The loop relies on this call to advance holder.index.
                            Object[] args = {holder, holder};
                            Map cache = ReflectionCache.cache;
                            Object method = cache.get(advanceKey);
                            if (method == null) {
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                                method = ((Class) ReflectionCache.loadClass(
                                        (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1) + 43,
                                        (char) (1
                                        - (globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1)),
                                        View.MeasureSpec.getSize(0))).getMethod("", Object.class, Object.class);
                                cache.put(advanceKey, method);
                            }
                            ((Method) method).invoke(null, args);
                        } catch (Throwable e) {
                            failure = e;
                            break failed;
                        }
                    }
                }
                // Rotates left by rotation positions. With "abcde" and rotation 2, split is 3,
                // copy[0..1] goes to l[3..4] and copy[2..4] to l[0..2], giving "cdeab". A rotation
                // larger than length makes split negative and arraycopy throws.
                if (rotation > 0) {
                    char[] copy = new char[length];
                    System.arraycopy(l, 0, copy, 0, length);
                    int split = length - rotation;
                    System.arraycopy(copy, 0, l, split, rotation);
                    System.arraycopy(copy, rotation, l, 0, split);
                    decodeState = (decodeSeed + 23) % 128;
                }
                // Reversal runs after rotation, so the order of these steps changes the result.
                if (reverse) {
                    decodeState = (decodeSeed + 29) % 128;
                    char[] reversed = new char[length];
                    holder.index = 0;
                    while (true) {
                        int index = holder.index;
                        if (index >= length) {
                            break;
                        }
                        reversed[index] = l[length - index - 1];
                        index++;
                        holder.index = index;
                    }
                    l = reversed;
                }
                if (shift > 0) {
                    holder.index = 0;
                    while (true) {
                        int index = holder.index;
                        if (index >= length) {
                            break;
                        }
                        // Subtracts layout[2] from every character with char wrap-around; for
                        // example, 'd' with shift 3 becomes 'a'.
                        l[index] -= layout[2];
                        index++;
                        holder.index = index;
                    }
                }
                res[0] = new String(l);
                return;
            }
            // Unwraps InvocationTargetException so callers see the exception thrown inside the
            // reflective method.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * isAssignableFrom accepts the spinner view model class or any supertype of it. The
     * constructor is then looked up on modelClass itself, so a supertype without a constructor
     * taking the step-up interface raises NoSuchMethodException, which is rethrown unchecked.
     */
    @Override
    @NotNull
    public <T extends ViewModel> T create(@NotNull Class<T> modelClass) {
        try {
            createState = (createSeed + 21) % 128;
            // Throws NullPointerException for a null class before any check.
            modelClass.getClass();
            if (modelClass.isAssignableFrom(VisaThreeDSStepUpSpinnerViewModel.class)) {
                Object instance = modelClass.getConstructor(VisaThreeDSStepUpInterface.class)
                        .newInstance(new VisaThreeDSStepUpInterfaceImpl());
                instance.getClass();
                ViewModel model = (ViewModel) instance;
                // Counter update only; the model returned is the newly constructed instance.
                createSeed = (createState + 71) % 128;
                return (T) model;
            }
            int[] params = {};
            Object[] res = new Object[1];
            decodeString(false, params, "", res);
            // The decoded message is interned and passed to the helper as the illegal-argument
            // text.
            CameraCallbackHelper.throwIllegalArgument(((String) res[0]).intern());
            // Reached only if the helper returns instead of throwing.
            return null;
        } catch (Throwable undeclared) {
            throw rethrow(undeclared);
        }
    }

    /**
     * The erased generic cast rethrows checked exceptions from reflection without declaring them
     * on create.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
