/*
 * Builds a table from int constant values to field names by reflecting over five Samsung Pay SDK
 * classes, and answers getName lookups from it. The private constructor fills a SparseArray
 * through registerConstants, which keeps int fields whose names start with a prefix produced by
 * decodeString. getInstance creates the single instance lazily while holding the class lock.
 * decodeString rebuilds text from encoded characters using a remapped character table, pairwise
 * substitution and a final XOR, through helper methods resolved by reflection and cached in
 * ReflectionCache. The static counters are shared across all calls.
 */
package com.pelvinex.mobileEnablement.pushProvisioning.samsungpay;

import android.graphics.Color;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.samsung.android.sdk.samsungpay.v2.SpaySdk;
import com.samsung.android.sdk.samsungpay.v2.WatchManager;
import com.samsung.android.sdk.samsungpay.v2.card.CardManager;
import com.samsung.android.sdk.samsungpay.v2.payment.MstManager;
import com.samsung.android.sdk.samsungpay.v2.payment.PaymentManager;
import com.pelvinex.mobileEnablement.pushProvisioning.ReflectionCache;
import com.pelvinex.mobileEnablement.pushProvisioning.util.DecodeState3;
import com.pelvinex.mobileFoundation.dataProvider.Logger;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

// Maps int constant values of the Samsung Pay SDK classes to their field names.
public final class SpayStatusNames {
    /**
     * Lazily created single instance; it is read and written only while holding the class lock in
     * getInstance.
     */
    private static SpayStatusNames instance = null;
    /**
     * Character table for decodeString; each entry is remapped through a reflective helper into a
     * fresh array on every call, so this array itself is not modified.
     */
    private static char[] alphabet = {};
    private static int pendingState = 0;
    /**
     * Passed through the same helper to produce width, the row length used to turn table indices
     * into rows and columns.
     */
    private static char xorKey = 15383;
    /**
     * stateCounter, lastState, cycleCounter and pendingState are updated modulo 128; the parity of
     * pendingState picks a branch in decodeString's equal-pair case.
     */
    private static int stateCounter = 0;
    private static int lastState = 1;
    private static int cycleCounter = 1;
    /**
     * Maps a constant value to its field name; when two fields share a value, put keeps the one
     * registered last.
     */
    private SparseArray<String> codeNames;

    /**
     * getDeclaredFields omits inherited fields, which is why the constructor scans each SDK class
     * on its own.
     */
    private void registerConstants(Class<? extends SpaySdk> cls) {
        cycleCounter = (stateCounter + 93) % 128;
        Field[] declaredFields = cls.getDeclaredFields();
        cycleCounter = (stateCounter + 123) % 128;
        for (Field field : declaredFields) {
            int step = stateCounter + 101;
            cycleCounter = step % 128;
            String name = field.getName();
            Object[] decoded = new Object[1];
            // The parity of the shared counter decides which set of decodeString arguments builds
            // the prefix for this field.
            if (step % 2 == 0) {
                int prefixLength = Color.blue(1) + 9;
                Color.alpha(1);
                decodeString("", prefixLength, (byte) 0, decoded);
            } else {
                decodeString("", 6 - Color.blue(0), (byte) (1 - Color.alpha(0)), decoded);
            }
            // A field counts only if its name has the decoded prefix and its type is primitive
            // int; boxed Integer fields are skipped.
            if (name.startsWith(((String) decoded[0]).intern()) && field.getType() == int.class) {
                // getInt(null) reads a static field; an instance or inaccessible field throws, and
                // the exception is logged with a decoded label so the scan goes on to the next
                // field.
                try {
                    this.codeNames.put(field.getInt(null), field.getName());
                    cycleCounter = (stateCounter + 95) % 128;
                } catch (Exception e) {
                    Logger logger = Logger.INSTANCE;
                    Object[] message = new Object[1];
                    decodeString("", 10 - Color.argb(0, 0, 0, 0), (byte) (120 - TextUtils.indexOf("", '0', 0)), message);
                    logger.log(((String) message[0]).intern() + e.getLocalizedMessage());
                }
            }
            cycleCounter = (stateCounter + 47) % 128;
        }
    }

    // Decodes an obfuscated string and stores it in out[0].
    private static void decodeString(String str, int length, byte offset, Object[] out) {
        // A null str makes encoded null, so any nonzero length then fails at the first read of
        // encoded.
        char[] encoded = str != null ? str.toCharArray() : null;
        DecodeState3 decodeState = new DecodeState3();
        char[] table = alphabet;
        if (table != null) {
            int tableLength = table.length;
            char[] mapped = new char[tableLength];
            for (int i = 0; i < tableLength; i++) {
                char entry = table[i];
                char mappedChar;
                try {
                    Object[] args = {(int) entry};
                    Map methodCache = ReflectionCache.methodCache;
                    Object method = methodCache.get(881006940);
                    if (method == null) {
                        method = ((Class) ReflectionCache.invokeMixedMethod(KeyEvent.getDeadChar(0, 0), 48 - MotionEvent.axisFromString(""),
                                (char) (5569 - TextUtils.getCapsMode("", 0, 0)))).getMethod("", int.class);
                        methodCache.put(881006940, method);
                    }
                    mappedChar = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable error) {
                    Throwable cause = error.getCause();
                    throw rethrow(cause != null ? cause : error);
                }
                mapped[i] = mappedChar;
            }
            table = mapped;
        }
        // width is the table row length: index i lies at row i / width and column i % width, and
        // the lookups below rebuild indices as row * width + column.
        char width;
        try {
            Object[] args = {(int) xorKey};
            Map methodCache = ReflectionCache.methodCache;
            Object method = methodCache.get(881006940);
            if (method == null) {
                method = ((Class) ReflectionCache.invokeMixedMethod(TextUtils.getCapsMode("", 0, 0), 49 - View.getDefaultSize(0, 0),
                        (char) (AndroidCharacter.getMirror('0') + 5521))).getMethod("", int.class);
                methodCache.put(881006940, method);
            }
            width = (Character) ((Method) method).invoke(null, args);
        } catch (Throwable error) {
            Throwable cause = error.getCause();
            throw rethrow(cause != null ? cause : error);
        }
        char[] result = new char[length];
        int pairEnd;
        // With an odd length the last char has no partner and is only shifted down by offset; for
        // example, length 5 decodes pairs 0-1 and 2-3 in the loop and char 4 here.
        if (length % 2 != 0) {
            pairEnd = length - 1;
            result[pairEnd] = (char) (encoded[pairEnd] - offset);
        } else {
            pairEnd = length;
        }
        // Characters are decoded two at a time, with position advancing by 2 after every pair
        // whichever branch runs.
        if (pairEnd > 1) {
            int counter = pendingState;
            decodeState.position = 0;
            lastState = (counter + 113) % 128;
            while (decodeState.position < pairEnd) {
                int position = decodeState.position;
                char first = encoded[position];
                decodeState.first = first;
                char second = encoded[position + 1];
                decodeState.second = second;
                // A pair of equal chars bypasses the table; when pendingState + 121 is odd, each
                // char is simply shifted down by offset.
                if (first == second) {
                    int step = pendingState + 121;
                    lastState = step % 128;
                    if (step % 2 == 0) {
                        result[position] = (char) (first >> offset);
                        result[position >>> 1] = (char) (second % offset);
                    } else {
                        result[position] = (char) (first - offset);
                        position++;
                        result[position] = (char) (second - offset);
                    }
                } else {
                    Map methodCache;
                    int column;
                    try {
                        // The helper receives decodeState and width, and its result is compared
                        // with decodeState.secondColumn to tell whether both chars share a column.
                        Object[] args = new Object[13];
                        args[12] = decodeState;
                        args[11] = (int) width;
                        args[10] = decodeState;
                        args[9] = decodeState;
                        args[8] = (int) width;
                        args[7] = decodeState;
                        args[6] = decodeState;
                        args[5] = (int) width;
                        args[4] = decodeState;
                        args[3] = decodeState;
                        args[2] = (int) width;
                        args[1] = decodeState;
                        args[0] = decodeState;
                        methodCache = ReflectionCache.methodCache;
                        Object method = methodCache.get(1535502173);
                        if (method == null) {
                            long elapsedRealtime = SystemClock.elapsedRealtime();
                            Class owner = (Class) ReflectionCache.invokeMixedMethod(1
                                    - (elapsedRealtime < 0L ? -1 : elapsedRealtime == 0L ? 0 : 1),
                                    View.MeasureSpec.getMode(0) + 49,
                                    (char) ((byte) KeyEvent.getModifierMetaStateMask() + 5570));
                            method = owner.getMethod("", Object.class, Object.class, int.class, Object.class, Object.class, int.class,
                                    Object.class, Object.class, int.class, Object.class, Object.class, int.class, Object.class);
                            methodCache.put(1535502173, method);
                        }
                        column = (Integer) ((Method) method).invoke(null, args);
                    } catch (Throwable error) {
                        Throwable cause = error.getCause();
                        throw rethrow(cause != null ? cause : error);
                    }
                    int secondColumn = decodeState.secondColumn;
                    // Same column: a second helper supplies the first char's table index, and the
                    // second char is read at secondRow * width + secondColumn; for example, width
                    // 5, row 2 and column 3 give index 13.
                    if (column == secondColumn) {
                        int index;
                        try {
                            Object[] args = new Object[11];
                            args[10] = decodeState;
                            args[9] = (int) width;
                            args[8] = decodeState;
                            args[7] = (int) width;
                            args[6] = (int) width;
                            args[5] = decodeState;
                            args[4] = decodeState;
                            args[3] = (int) width;
                            args[2] = (int) width;
                            args[1] = decodeState;
                            args[0] = decodeState;
                            Object method = methodCache.get(-709142630);
                            if (method == null) {
                                Class owner = (Class) ReflectionCache.invokeMixedMethod(Color.blue(0),
                                        (ViewConfiguration.getKeyRepeatDelay() >> 16) + 49,
                                        (char) (5569 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)));
                                method = owner.getMethod("", Object.class, Object.class, int.class, int.class, Object.class,
                                        Object.class, int.class, int.class, Object.class, int.class, Object.class);
                                methodCache.put(-709142630, method);
                            }
                            index = (Integer) ((Method) method).invoke(null, args);
                        } catch (Throwable error) {
                            Throwable cause = error.getCause();
                            throw rethrow(cause != null ? cause : error);
                        }
                        int secondIndex = decodeState.secondRow * width + decodeState.secondColumn;
                        int current = decodeState.position;
                        result[current] = table[index];
                        result[current + 1] = table[secondIndex];
                    } else {
                        int firstRow = decodeState.firstRow;
                        int secondRow = decodeState.secondRow;
                        // Same row: both columns move one step left with wrap-around; adding width
                        // - 1 instead of subtracting 1 keeps the value non-negative, so width 5
                        // and column 0 give (0 + 4) % 5 = 4.
                        if (firstRow == secondRow) {
                            int firstColumn = decodeState.firstColumn = (decodeState.firstColumn + width - 1) % width;
                            int shiftedColumn = decodeState.secondColumn = (secondColumn + width - 1) % width;
                            int current = decodeState.position;
                            result[current] = table[firstRow * width + firstColumn];
                            result[current + 1] = table[secondRow * width + shiftedColumn];
                        } else {
                            int secondIndex = secondRow * width + decodeState.firstColumn;
                            int current = decodeState.position;
                            result[current] = table[firstRow * width + secondColumn];
                            result[current + 1] = table[secondIndex];
                        }
                    }
                }
                decodeState.position += 2;
            }
        }
        // Every char, including an odd trailing one, is XORed with the same constant as the last
        // step.
        for (int i = 0; i < length; i++) {
            result[i] ^= 13722;
        }
        out[0] = new String(result);
    }

    /**
     * The synchronized static method and the inner block both lock SpayStatusNames.class, so
     * concurrent first callers still create only one instance.
     */
    public static synchronized SpayStatusNames getInstance() {
        SpayStatusNames spayStatusNames;
        synchronized (SpayStatusNames.class) {
            int step = cycleCounter + 111;
            stateCounter = step % 128;
            if (step % 2 != 0) {
                throw null;
            }
            // Construction runs inside the lock, so the reflective scan of the SDK classes happens
            // once per process.
            if (instance == null) {
                instance = new SpayStatusNames();
                stateCounter = (cycleCounter + 25) % 128;
            }
            spayStatusNames = instance;
        }
        return spayStatusNames;
    }

    public String getName(int code) {
        int step = cycleCounter;
        stateCounter = (((step | 17) << 1) - (step ^ 17)) % 128;
        if ((stateCounter & 1) != 0) {
            // Both paths look up the same code; SparseArray.get returns null for an unregistered
            // value instead of throwing.
            String name = this.codeNames.get(code);
            throw null;
        }
        String name = this.codeNames.get(code);
        int next = cycleCounter;
        // (next & 9) + (next | 9) equals next + 9, so for example cycleCounter 120 leaves
        // stateCounter at 129 % 128 = 1.
        stateCounter = ((next & 9) + (next | 9)) % 128;
        return name;
    }

    // Throws any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets checked exceptions from reflective helpers pass through without
        // being declared or wrapped.
        throw (T) thrown;
    }

    /**
     * Registration order matters for duplicate values: a value defined again in a later class,
     * such as WatchManager, replaces the name taken from an earlier one.
     */
    private SpayStatusNames() {
        this.codeNames = new SparseArray<>();
        registerConstants(SpaySdk.class);
        registerConstants(PaymentManager.class);
        registerConstants(CardManager.class);
        registerConstants(MstManager.class);
        registerConstants(WatchManager.class);
    }
}
