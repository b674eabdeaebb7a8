/*
 * Rewrites a throwable's stack trace in place. Each frame whose class name passes a StringsKt.O
 * check against the app's package name is replaced by a placeholder frame with no line number, and
 * every other frame keeps its position and content. The placeholder's class, method and file names
 * come from decode, which turns a short fixed input into text using the character grid in the
 * static alphabet and widthKey fields. decode does this through static methods that it looks up by
 * reflection once and caches in ReflectionCache.methodCache. buildName forms those method names
 * from nameBytes, so init, which the static initializer runs first, must have set nameBytes before
 * any decode call.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle.filter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.obfuscation.cipher.DecodeState4;

import com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle.ExceptionHandler;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Map;

import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import unnamed.ReflectionCache;

/**
 * Replaces the stack frames of the app's own classes with placeholder frames.
 */
public final class CrashLogFilter implements ExceptionHandler {
    /**
     * Source bytes that buildName adds into a running total to form reflective method names; init
     * assigns them before the class can be used.
     */
    private static byte[] nameBytes = null;
    private static int seed;
    private static int decodeTick;
    private static int decodeTock;
    private static int filterTick;
    private static int filterTock;
    /**
     * Character grid used by decode; each character is mapped through a reflective call before
     * use, and cell (row, column) sits at index row * width + column.
     */
    private static char[] alphabet;
    /**
     * Mapped through the same reflective call as the grid to give width, the number of columns in
     * each grid row.
     */
    private static char widthKey;
    /**
     * Supplies the package name that handleException compares frame class names against; it is
     * read on every call, so the filter needs no other setup.
     */
    @NotNull
    private final Context context;

    static {
        // Runs before the other assignments, so nameBytes and seed are set before the counters and
        // the grid fields.
        init();
        decodeTick = 0;
        decodeTock = 1;
        filterTick = 0;
        filterTock = 1;
        alphabet = new char[]{'\u108b'};
        widthKey = '\u253a';
    }

    public CrashLogFilter(@NotNull Context context) {
        this.context = context;
    }

    /**
     * Decodes an obfuscated string and stores it in {@code result[0]}.
     */
    private static void decode(byte shift, String input, int length, Object[] result) {
        try {
            int tick = decodeTick + 93;
            decodeTock = tick % 128;
            if (tick % 2 == 0) {
                throw null;
            }
            // Works on a char array of the input so that characters can be read by index in pairs.
            char[] inputChars = (char[]) (input != null ? input.toCharArray() : input);
            DecodeState4 state = new DecodeState4();
            char[] table = alphabet;
            Class<Integer> intType = int.class;
            Throwable failure;
            // Every reflective failure breaks out of this labelled block to the shared rethrow
            // code after it, so the success path has to return from inside the block.
            decoding: {
                // When a grid exists, each of its characters is passed through the cached
                // single-int method, and the mapped copy replaces table for the rest of this call;
                // the static alphabet array itself is left unchanged.
                if (table != null) {
                    decodeTock = (decodeTick + 19) % 128;
                    int tableLength = table.length;
                    char[] mapped = new char[tableLength];
                    int i = 0;
                    while (i < tableLength) {
                        char tableChar = table[i];
                        char charValue;
                        try {
                            Object[] args = {(int) tableChar};
                            Map cache = ReflectionCache.methodCache;
                            Object method = cache.get(1387035727);
                            if (method == null) {
                                // The class and method are resolved only when key 1387035727 has
                                // no cached entry; later characters, and the widthKey lookup below
                                // that shares the key, reuse the stored Method.
                                Class type = (Class) ReflectionCache.loadClass(19 - (ViewConfiguration.getScrollBarFadeDuration() >> 16),
                                        (char) TextUtils.indexOf("", "", 0),
                                        905 - (ViewConfiguration.getDoubleTapTimeout() >> 16));
                                byte first = (byte) nameBytes[0];
                                byte firstCopy = (byte) first;
                                Object[] name = new Object[1];
                                buildName(first, firstCopy, (byte) (firstCopy + 2), name);
                                method = type.getMethod((String) name[0], intType);
                                cache.put(1387035727, method);
                            }
                            charValue = (Character) ((Method) method).invoke(null, args);
                        } catch (Throwable thrown) {
                            failure = thrown;
                            break decoding;
                        }
                        mapped[i] = charValue;
                        i++;
                        decodeTock = (decodeTick + 91) % 128;
                    }
                    table = mapped;
                }
                // width serves both as the row length in index arithmetic and as the modulus when
                // columns are shifted.
                char key = widthKey;
                char width;
                try {
                    Object[] args = {(int) key};
                    Map cache = ReflectionCache.methodCache;
                    Object method = cache.get(1387035727);
                    if (method == null) {
                        Class type = (Class) ReflectionCache.loadClass((ViewConfiguration.getFadingEdgeLength() >> 16) + 19,
                                (char) View.resolveSize(0, 0),
                                (ViewConfiguration.getMaximumDrawingCacheSize() >> 24) + 905);
                        byte first = (byte) nameBytes[0];
                        byte firstCopy = (byte) first;
                        Object[] name = new Object[1];
                        buildName(first, firstCopy, (byte) (firstCopy + 2), name);
                        method = type.getMethod((String) name[0], intType);
                        cache.put(1387035727, method);
                    }
                    width = (Character) ((Method) method).invoke(null, args);
                } catch (Throwable thrown) {
                    failure = thrown;
                    break decoding;
                }
                char[] output = new char[length];
                int pairLength;
                // With an odd length the last character has no partner, so it is decoded by the
                // shift alone and left out of pairing; for length 3, pairLength is 2 and output[2]
                // becomes inputChars[2] - shift.
                if (length % 2 != 0) {
                    pairLength = length - 1;
                    output[pairLength] = (char) (inputChars[pairLength] - shift);
                } else {
                    pairLength = length;
                }
                // At least one full pair is needed here; with length 0 or 1, only the shift and
                // the final XOR apply.
                if (pairLength > 1) {
                    state.index = 0;
                    while (true) {
                        int index = state.index;
                        if (index >= pairLength) {
                            break;
                        }
                        char firstChar = inputChars[index];
                        state.firstChar = firstChar;
                        char secondChar = inputChars[index + 1];
                        state.secondChar = secondChar;
                        // A pair of equal characters skips the grid and is decoded like the
                        // unpaired tail, by subtracting shift from each character.
                        if (firstChar == secondChar) {
                            output[index] = (char) (firstChar - shift);
                            index++;
                            output[index] = (char) (secondChar - shift);
                        } else {
                            Map cache;
                            int resolved;
                            try {
                                // Nothing in this method sets the row and column fields of state
                                // before they are read below; this call receives state and width
                                // in the order its 13-parameter lookup declares, and its int
                                // result picks the branch.
                                Object[] args = new Object[13];
                                args[12] = state;
                                args[11] = (int) width;
                                args[10] = state;
                                args[9] = state;
                                args[8] = (int) width;
                                args[7] = state;
                                args[6] = state;
                                args[5] = (int) width;
                                args[4] = state;
                                args[3] = state;
                                args[2] = (int) width;
                                args[1] = state;
                                args[0] = state;
                                cache = ReflectionCache.methodCache;
                                Object method = cache.get(1741628534);
                                if (method == null) {
                                    int classId = 16 - ExpandableListView.getPackedPositionChild(0L);
                                    char classKey = (char) (36301 - (KeyEvent.getMaxKeyCode() >> 16));
                                    float zeroLength = PointF.length(0.0F, 0.0F);
                                    Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                            649 - (zeroLength > 0.0F ? 1 : zeroLength == 0.0F ? 0 : -1));
                                    byte first = (byte) nameBytes[0];
                                    byte firstCopy = (byte) first;
                                    Object[] name = new Object[1];
                                    buildName(first, firstCopy, (byte) firstCopy, name);
                                    String methodName = (String) name[0];
                                    Class[] parameterTypes = new Class[13];
                                    parameterTypes[0] = Object.class;
                                    parameterTypes[1] = Object.class;
                                    Class<Integer> intParameter = int.class;
                                    parameterTypes[2] = intParameter;
                                    parameterTypes[3] = Object.class;
                                    parameterTypes[4] = Object.class;
                                    parameterTypes[5] = intParameter;
                                    parameterTypes[6] = Object.class;
                                    parameterTypes[7] = Object.class;
                                    parameterTypes[8] = intParameter;
                                    parameterTypes[9] = Object.class;
                                    parameterTypes[10] = Object.class;
                                    parameterTypes[11] = intParameter;
                                    parameterTypes[12] = Object.class;
                                    method = type.getMethod(methodName, parameterTypes);
                                    cache.put(1741628534, method);
                                }
                                resolved = (Integer) ((Method) method).invoke(null, args);
                            } catch (Throwable thrown) {
                                failure = thrown;
                                break decoding;
                            }
                            // When the result equals the second column, a further reflective call
                            // supplies the grid index for the first output, and the second output
                            // is read directly from the second character's row and column.
                            int secondColumn = state.secondColumn;
                            if (resolved == secondColumn) {
                                int targetIndex;
                                try {
                                    Object[] args = new Object[11];
                                    args[10] = state;
                                    args[9] = (int) width;
                                    args[8] = state;
                                    args[7] = (int) width;
                                    args[6] = (int) width;
                                    args[5] = state;
                                    args[4] = state;
                                    args[3] = (int) width;
                                    args[2] = (int) width;
                                    args[1] = state;
                                    args[0] = state;
                                    Object method = cache.get(-1799701290);
                                    if (method == null) {
                                        int classId = ExpandableListView.getPackedPositionChild(0L) + 20;
                                        char classKey = (char) Color.green(0);
                                        float zeroLength = PointF.length(0.0F, 0.0F);
                                        Class type = (Class) ReflectionCache.loadClass(classId, classKey,
                                                539 - (zeroLength > 0.0F ? 1 : zeroLength == 0.0F ? 0 : -1));
                                        byte first = (byte) nameBytes[0];
                                        byte firstCopy = (byte) first;
                                        Object[] name = new Object[1];
                                        buildName(first, firstCopy, (byte) (firstCopy + 1), name);
                                        String methodName = (String) name[0];
                                        Class[] parameterTypes = new Class[11];
                                        parameterTypes[0] = Object.class;
                                        parameterTypes[1] = Object.class;
                                        Class<Integer> intParameter = int.class;
                                        parameterTypes[2] = intParameter;
                                        parameterTypes[3] = intParameter;
                                        parameterTypes[4] = Object.class;
                                        parameterTypes[5] = Object.class;
                                        parameterTypes[6] = intParameter;
                                        parameterTypes[7] = intParameter;
                                        parameterTypes[8] = Object.class;
                                        parameterTypes[9] = intParameter;
                                        parameterTypes[10] = Object.class;
                                        method = type.getMethod(methodName, parameterTypes);
                                        cache.put(-1799701290, method);
                                    }
                                    targetIndex = (Integer) ((Method) method).invoke(null, args);
                                } catch (Throwable thrown) {
                                    failure = thrown;
                                    break decoding;
                                }
                                int secondIndex = state.secondRow * width + state.secondColumn;
                                int pairIndex = state.index;
                                output[pairIndex] = table[targetIndex];
                                output[pairIndex + 1] = table[secondIndex];
                            } else {
                                int firstRow = state.firstRow;
                                int secondRow = state.secondRow;
                                // When both characters lie in one row, each column moves one step
                                // left and wraps around; width is added before subtracting so the
                                // value stays non-negative. With width 5, column 0 becomes 4 and
                                // column 3 becomes 2.
                                if (firstRow == secondRow) {
                                    decodeTick = (decodeTock + 31) % 128;
                                    int firstColumn = state.firstColumn = (state.firstColumn + width - 1) % width;
                                    int shiftedSecondColumn = state.secondColumn = (secondColumn + width - 1) % width;
                                    int pairIndex = state.index;
                                    output[pairIndex] = table[firstRow * width + firstColumn];
                                    output[pairIndex + 1] = table[secondRow * width + shiftedSecondColumn];
                                } else {
                                    // When the rows and columns both differ, the columns are
                                    // swapped: the first output uses the first row with the second
                                    // column, and the second output uses the second row with the
                                    // first column.
                                    int secondIndex = secondRow * width + state.firstColumn;
                                    int pairIndex = state.index;
                                    output[pairIndex] = table[firstRow * width + secondColumn];
                                    output[pairIndex + 1] = table[secondIndex];
                                }
                            }
                        }
                        // Moves past both characters of the pair; the loop ends once index reaches
                        // the even pairLength.
                        state.index += 2;
                    }
                }
                // The XOR covers the whole output, including any unpaired last character, and uses
                // one fixed mask for every char, so applying it twice gives back the value from
                // before.
                for (int i = 0; i < length; i++) {
                    output[i] ^= 0x359a;
                }
                result[0] = new String(output);
                return;
            }
            // Method.invoke wraps an exception thrown by the invoked method in an
            // InvocationTargetException, so the cause, when there is one, is rethrown instead of
            // the wrapper.
            Throwable cause = failure.getCause();
            if (cause != null) {
                throw cause;
            }
            throw failure;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /**
     * Builds a string of 1 - 2 * lengthKey bytes. The first byte is 116 - startKey, and each later
     * byte adds the next nameBytes entry to a running total, reading from index 5 - 4 * offsetKey.
     * For lengthKey -1 the result has three bytes and uses two entries.
     */
    private static void buildName(short lengthKey, byte offsetKey, int startKey, Object[] result) {
        int current = 116 - startKey;
        byte[] source = nameBytes;
        int sourceIndex = 5 - offsetKey * 4;
        int doubled = lengthKey * 2;
        byte[] bytes = new byte[1 - doubled];
        int lastIndex = 0 - doubled;
        int index;
        // A null nameBytes shifts the start value by lastIndex and moves the source index on by
        // one; otherwise both stay as computed above.
        if (source == null) {
            index = 0;
            current = lastIndex + current;
            sourceIndex++;
        } else {
            index = 0;
        }
        while (true) {
            bytes[index] = (byte) current;
            if (index == lastIndex) {
                // The String(byte[], int) constructor with a high byte of 0 gives each char the
                // byte's value as its low 8 bits, so bytes map one to one onto chars 0 to 255.
                result[0] = new String(bytes, 0);
                return;
            }
            index++;
            current += source[sourceIndex];
            sourceIndex++;
        }
    }

    /**
     * Public and run by the static initializer; calling it again resets nameBytes and seed to the
     * same values.
     */
    public static void init() {
        nameBytes = new byte[]{};
        seed = 174;
    }

    @Nullable
    @Override
    public Throwable handleException(@Nullable Throwable th) {
        int tick = filterTick + 25;
        filterTock = tick % 128;
        if (tick % 2 == 0) {
            throw null;
        }
        // A null throwable yields null; otherwise the same throwable object is returned, carrying
        // the rewritten trace.
        if (th != null) {
            String packageName = this.context.getPackageName();
            StackTraceElement[] stackTrace = th.getStackTrace();
            ArrayList arrayList = new ArrayList();
            int length = stackTrace.length;
            filterTick = (filterTock + 59) % 128;
            for (int i = 0; i < length; i++) {
                filterTock = (filterTick + 23) % 128;
                StackTraceElement stackTraceElement = stackTrace[i];
                // Only frames that pass this check against the package name are replaced; frames
                // that fail it go into the list unchanged.
                if (StringsKt.O(stackTraceElement.getClassName(), packageName, false, 2, null)) {
                    Object[] classResult = new Object[1];
                    // The three decode calls share one three-character input and differ only in
                    // the expressions for shift and length. Their results become the class, method
                    // and file names of the placeholder, and intern() makes equal texts share one
                    // String instance.
                    decode((byte) (122 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)), "\u362a\u362a\u362a", 3 - (ViewConfiguration.getScrollDefaultDelay() >> 16), classResult);
                    String declaringClass = ((String) classResult[0]).intern();
                    Object[] methodResult = new Object[1];
                    decode((byte) (TextUtils.indexOf("", '0', 0, 0) + 123), "\u362a\u362a\u362a", (ViewConfiguration.getEdgeSlop() >> 16) + 3, methodResult);
                    String methodName = ((String) methodResult[0]).intern();
                    Object[] fileResult = new Object[1];
                    decode((byte) (122 - TextUtils.getCapsMode("", 0, 0)), "\u362a\u362a\u362a", (android.os.Process.myPid() >> 22) + 3, fileResult);
                    String fileName = ((String) fileResult[0]).intern();
                    // A negative line number makes StackTraceElement report the line as
                    // unavailable.
                    arrayList.add(new StackTraceElement(declaringClass, methodName, fileName, -1));
                } else {
                    arrayList.add(stackTraceElement);
                }
            }
            // The list holds one entry per original frame, in the original order, so the new trace
            // has the same length as the old one.
            th.setStackTrace((StackTraceElement[]) arrayList.toArray(new StackTraceElement[0]));
            return th;
        }
        return null;
    }

    /**
     * The cast to the type parameter is unchecked and erased, so any Throwable, checked or not,
     * leaves without a throws clause. The RuntimeException return type lets callers write throw
     * rethrow(...), so the compiler sees that path end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
