/*
 * Reads and writes string entries in an Android Bundle. The keys are produced at run time by
 * decodeToString from int arrays, through a 16-round block routine. Its key transform, round
 * function and block advance are looked up reflectively and memoised in ReflectionCache.cache.
 * Each getter and setter decodes its key, interns it, then calls Bundle.getString or putString;
 * setBundleTaggedValue goes through dispatch. The static counters stateIndex and rotation are
 * shared by all accessors and updated modulo 128 on each call. In several methods their parity
 * picks between two decode paths.
 */
package com.pelvinex.mobileEnablement.visastepup.requests;

import android.media.AudioTrack;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import com.pelvinex.mobileEnablement.visastepup.ReflectionCache;
import com.pelvinex.mobileEnablement.visastepup.decode.BlockCipher;

import java.lang.reflect.Method;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Extra values associated w/ the request bundle
 */
public final class BundleValues
{
	/**
	 * counterA and counterB are written only inside decodeToString, each from the other plus a
	 * constant modulo 128, so they stay in 0..127.
	 */
	private static int counterA;

    private static int counterB = 1;

    /**
     * stateIndex and rotation are the accessors' shared counters: each call sets one from the
     * other plus a constant, modulo 128, so later parity tests depend on which accessors ran
     * before.
     */
    private static int stateIndex;

    private static int rotation = 1;

    /**
     * Key material that decodeToString reads twice, once for key and once for the copied schedule;
     * nothing in this class reassigns it.
     */
    private static int[] keyWords = {};

    /**
     * Decodes blob into a string of length chars and stores it in resultRef[0]. Each pair of ints
     * forms one block that yields four chars, so output holds two chars per int. For the two-int
     * blobs used below, one block gives four chars, and a length of 3 keeps the first three.
     */
    private static void decodeToString(int[] blob, int length, Object[] resultRef) {
        try {
            BlockCipher cipher = new BlockCipher();
            char[] buffer = new char[4];
            char[] output = new char[blob.length * 2];
            int[] key = keyWords;
            // Each key word is run through the cached int transform into a new array; only the
            // local key changes, and the static keyWords array is left as it was.
            if (key != null) {
                int[] temp = new int[key.length];
                for (int ti = 0; ti < temp.length; ++ti) {
                    int originalKey = key[ti];
                    int transformed;
                    try {
                        Object[] transformArgs = new Object[]{originalKey};
                        Map cache = ReflectionCache.cache;
                        // Methods are memoised under a fixed int id, so loadClass and getMethod
                        // run only on a cache miss. This id is shared with the second loop below,
                        // so whichever loop runs first fills it for both.
                        Method m = (Method)cache.get(-2017662199);
                        if (m == null) {
                            int i = 44 + (ViewConfiguration.getMinimumFlingVelocity() >> 16);
                            float maxVolume = AudioTrack.getMaxVolume();
                            char marker = (char)((maxVolume > 0.0f ? 1 : (maxVolume == 0.0f ? 0 : -1)) - 1);
                            m = ((Class)ReflectionCache.loadClass(i, marker, (android.os.Process.getThreadPriority(0) + 20) >> 6)).getMethod("", Integer.TYPE);
                            cache.put(-2017662199, m);
                        }
                        transformed = (Integer)m.invoke(null, transformArgs);
                    }
                    catch (Throwable throwable) {
                        // invoke wraps exceptions from the target method; rethrowing the cause
                        // passes the callee's own exception up, and a throwable without a cause is
                        // rethrown as is.
                        Throwable cause = throwable.getCause();
                        if (cause == null) throw throwable;
                        throw cause;
                    }
                    temp[ti] = transformed;
                }
                key = temp;
            }
            // expanded is sized like key and receives the separately transformed keyWords. It is
            // the array handed to BlockCipher.expandKey around each block and indexed for the
            // round keys.
            int[] expanded = new int[key.length];
            int[] source = keyWords;
            if (source != null) {
                // These counter updates only change shared static state and play no part in the
                // decoded text.
                counterB = (counterA + 85) % 128;
                int[] temp = new int[source.length];
                for (int ti = 0; ti < temp.length; ++ti) {
                    int originalKey = source[ti];
                    int transformed;
                    try {
                        Object[] transformArgs = new Object[]{originalKey};
                        Map cache = ReflectionCache.cache;
                        Method m = (Method)cache.get(-2017662199);

                        if (null == m)
                        {
                        	m = ((Class) ReflectionCache.loadClass(44 + View.resolveSizeAndState(0, 0, 0), (char) (ViewConfiguration.getMaximumFlingVelocity() >> 16), KeyEvent.getMaxKeyCode() >> 16)).getMethod("", Integer.TYPE);
                            cache.put(-2017662199, m);
						}

						transformed = (Integer)m.invoke(null, transformArgs);
                    }
                    catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause == null) throw throwable;
                        throw cause;
                    }
                    temp[ti] = transformed;
                    counterA = (counterB + 91) % 128;
                }
                source = temp;
            }
            // Copies key.length words from source; both arrays come from keyWords, so their
            // lengths match.
            System.arraycopy(source, 0, expanded, 0, key.length);
            // cipher.index is the blob position of the current block. The loop body never changes
            // it, so the loop relies on the reflective advance call at its end to move it on.
            cipher.index = 0;
            while (cipher.index < blob.length) {
                counterA = (counterB + 97) % 128;
                int blockIndex = cipher.index;
                // Each int is split into its high and low 16-bit chars and reassembled, so left
                // ends up equal to blob[index] and right to blob[index + 1].
                buffer[0] = (char)(blob[blockIndex] >> 16);
                buffer[1] = (char)blob[blockIndex];
                buffer[2] = (char)(blob[blockIndex + 1] >> 16);
                buffer[3] = (char)blob[blockIndex + 1];
                cipher.left = (buffer[0] << 16) + buffer[1];
                cipher.right = (buffer[2] << 16) + buffer[3];
                BlockCipher.expandKey(expanded);
                int i = 0;
                // Sixteen rounds. Each XORs left with round key expanded[i] and passes it through
                // BlockCipher.substitute. The reflective round method then turns that into the new
                // right half, while the old right becomes left.
                while (i < 16) {
                    int feistel = BlockCipher.substitute(cipher.left ^= expanded[i]);
                    int roundResult;
                    try {
                        Object[] roundArgs = new Object[]{cipher, feistel, cipher, cipher};
                        Map m = ReflectionCache.cache;
                        Method roundMethod = (Method)m.get(458819226);
                        if (roundMethod == null) {
                            int classIndex = 44 - View.resolveSize(0, 0);
                            long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                            roundMethod = ((Class)ReflectionCache.loadClass(classIndex, (char)(1 - (globalActionKeyTimeout < 0L ? -1 : (globalActionKeyTimeout == 0L ? 0 : 1))), TextUtils.getCapsMode("", 0, 0))).getMethod("", Object.class, Integer.TYPE, Object.class, Object.class);
                            m.put(458819226, roundMethod);
                        }
                        roundResult = (Integer)roundMethod.invoke(null, roundArgs);
                    }
                    catch (Throwable throwable) {
                        Throwable cause = throwable.getCause();
                        if (cause == null) throw throwable;
                        throw cause;
                    }
                    cipher.left = cipher.right;
                    cipher.right = roundResult;
                    ++i;
                    counterB = (counterA + 73) % 128;
                }
                // Undoes the swap from the last round, then XORs the halves with expanded[16] and
                // expanded[17], so expanded needs at least 18 words.
                int previousLeft = cipher.left;
                cipher.left = cipher.right;
                cipher.right = previousLeft;

                int leftOut = cipher.left;
                cipher.right ^= expanded[16];
                leftOut ^= expanded[17];
                cipher.left = leftOut;

                // The unsigned shift splits each half back into two chars, high char first, in the
                // same order they were read.
                buffer[0] = (char)(leftOut >>> 16);
                buffer[1] = (char)leftOut;
                buffer[2] = (char)(cipher.right >>> 16);
                buffer[3] = (char)cipher.right;

                BlockCipher.expandKey(expanded);

                // The block at blob index n fills output[2n] through output[2n + 3], the four
                // chars for blob[n] and blob[n + 1].
                int index = cipher.index;
                output[index * 2] = buffer[0];
                output[index * 2 + 1] = buffer[1];
                output[index * 2 + 2] = buffer[2];
                output[index * 2 + 3] = buffer[3];

                try {
                    Object[] advanceArgs = new Object[]{cipher, cipher};

                    Map cache = ReflectionCache.cache;
                    Method m = (Method) cache.get(884266366);


                    if (null == m)
                    {
                        float minVolume = AudioTrack.getMinVolume();
                        m = ((Class) ReflectionCache.loadClass(44 - (ViewConfiguration.getKeyRepeatTimeout() >> 16), (char) (minVolume > 0.0f ? 1 : (minVolume == 0.0f ? 0 : -1)), View.MeasureSpec.makeMeasureSpec(0, 0))).getMethod("", Object.class, Object.class);
                        cache.put(884266366, m);
                    }

                    m.invoke(null, advanceArgs);
                }
                catch (Throwable throwable) {
                    Throwable cause = throwable.getCause();
                    if (cause == null) throw throwable;
                    throw cause;
                }
            }
            // Only the first length chars are kept, which may be fewer than the decoded output
            // holds.
            resultRef[0] = new String(output, 0, length);
        }
        catch (Throwable throwable) {
            // Any throwable, including checked ones from reflection, leaves unchanged through
            // sneakyThrow.
            throw sneakyThrow(throwable);
        }
    }

    /**
     * Performs setBundleTaggedValue's write: args[0] is the Bundle and args[1] the value, stored
     * under a key decoded from a two-word blob.
     */
    public static Object dispatch(Object[] args, int token, int inverseToken, int timestamp) {
        String key;
        BaseBundle bundle = (Bundle)args[0];
        String value = (String)args[1];
        // The parity of rotation + 111 picks which length expression goes to decodeToString; both
        // branches decode the same blob.
        int next = rotation + 111;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            int[] keyWords = new int[]{640887578, 171239934};
            Object[] result = new Object[1];
            decodeToString(keyWords, 4 / (ViewConfiguration.getWindowTouchSlop() << 114), result);
            key = (String)result[0];
        } else {
            int[] keyWords = new int[]{640887578, 171239934};
            Object[] result = new Object[1];
            decodeToString(keyWords, 3 + (ViewConfiguration.getWindowTouchSlop() >> 8), result);
            key = (String)result[0];
        }
        // The decoded key is interned so repeated calls share one String instance.
        bundle.putString(key.intern(), value);
        stateIndex = (rotation + 57) % 128;
        // Returns null on this path; setBundleTaggedValue uses dispatch only for its effect on the
        // bundle.
        return null;
    }

	/**
	 * Bundle.getString returns null when no entry exists under the decoded key.
	 */
	public static @Nullable String getBundleValue(@NotNull Bundle $this$getBundleValue)
	{
		rotation = (stateIndex + 113) % 128;
        int[] keyWords = new int[]{};
        Object[] result = new Object[1];
        decodeToString(keyWords, 7 - KeyEvent.normalizeMetaState(0), result);
        String value = $this$getBundleValue.getString(((String)result[0]).intern());
        int next = rotation + 77;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }

        return value;
	}

	/**
	 * Stores value under its decoded key; the parity of rotation + 37 decides which of two length
	 * expressions is used.
	 */
	public static final void setBundleValue(@NotNull Bundle $this$setBundleValue, @NotNull String value)
	{
		int next = rotation + 37;
		stateIndex = next % 128;
        int[] keyWords = new int[]{};
        if (next % 2 != 0) {
            long packedPosition = ExpandableListView.getPackedPositionForGroup(1);
            Object[] result = new Object[1];
            decodeToString(keyWords, 14 - (packedPosition < 0L ? -1 : (packedPosition == 0L ? 0 : 1)), result);
            $this$setBundleValue.putString(((String)result[0]).intern(), value);
        } else {
            long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
            Object[] result = new Object[1];
            decodeToString(keyWords, 7 - (packedPosition < 0L ? -1 : (packedPosition == 0L ? 0 : 1)), result);
            $this$setBundleValue.putString(((String)result[0]).intern(), value);
        }
	}

	/**
	 * Decodes the same blob with the same base length 9 as setBundleAltValue, so both use the same
	 * key whenever their shifted platform terms agree.
	 */
	@Nullable
	public static final String getBundleAltValue(@NotNull Bundle $this$getBundleAltValue) {

        rotation = (stateIndex + 77) % 128;
        int[] emptyInts = new int[]{};
        Object[] result = new Object[1];
        decodeToString(emptyInts, 9 + (ViewConfiguration.getMaximumFlingVelocity() >> 16), result);
        String nextVal = $this$getBundleAltValue.getString(((String)result[0]).intern());
        int next = rotation + 57;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return nextVal;

    }

	/**
	 * Write side of getBundleAltValue.
	 */
	public static final void setBundleAltValue(@NotNull Bundle $this$setBundleAltValue, @NotNull String value) {
        rotation = (stateIndex + 17) % 128;
        int[] intArray = new int[]{};
        Object[] objectArray = new Object[1];
        decodeToString(intArray, 9 + (ViewConfiguration.getDoubleTapTimeout() >> 16), objectArray);
        $this$setBundleAltValue.putString(((String)objectArray[0]).intern(), value);
        int next = rotation + 107;
        stateIndex = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
	}

	/**
	 * Adds the sign of elapsedRealtimeNanos to base length 12, giving 13 while uptime is positive.
	 * Unlike most accessors, the closing update here sets rotation from stateIndex.
	 */
	public static final void setBundleTimedValue(@NotNull Bundle $this$setBundleTimedValue, @NotNull String value) {
        rotation = (stateIndex + 97) % 128;
        int[] intArray = new int[]{};
        long elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos();
        Object[] objectArray = new Object[1];
        decodeToString(intArray, 12 + (elapsedRealtimeNanos < 0L ? -1 : (elapsedRealtimeNanos == 0L ? 0 : 1)), objectArray);
        $this$setBundleTimedValue.putString(((String)objectArray[0]).intern(), value);
        int next = stateIndex + 81;
        rotation = next % 128;
        if (next % 2 == 0) {
            throw null;
        }
	}

	/**
	 * Looks the value up under a key decoded in one of two ways, chosen by the parity of rotation
	 * + 7.
	 */
	@Nullable
	public static final String getBundleIndexedValue(@NotNull Bundle $this$getBundleIndexedValue) {
        int next = rotation + 7;
        stateIndex = next % 128;
        String name;
        if (next % 2 != 0) {
            int[] intArray = new int[]{};
            Object[] objectArray = new Object[1];
            decodeToString(intArray, 50 >>> TextUtils.indexOf("", "", 0, 1), objectArray);
            name = ((String)objectArray[0]).intern();
        } else {
            int[] keyWords = new int[]{};
            Object[] result = new Object[1];
            decodeToString(keyWords, 13 + TextUtils.indexOf("", "", 0, 0), result);
            name = ((String)result[0]).intern();
        }
        String value = $this$getBundleIndexedValue.getString(name);
        int after = stateIndex + 103;
        rotation = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return value;
	}

	/**
	 * Reads the entry that dispatch writes. Both decode the same two-word blob, and their
	 * even-parity branches both give length 3 when getPackedPositionType(0L) and the shifted touch
	 * slop are 0, so they address the same key.
	 */
	@Nullable
	public static final String getBundleTaggedValue(@NotNull Bundle $this$getBundleTaggedValue) {
        int next = rotation + 85;
        stateIndex = next % 128;
        String value;
        if (next % 2 != 0) {
            int[] keyWords = new int[]{640887578, 171239934};
            Object[] objectArray = new Object[1];
            decodeToString(keyWords, 5 / ExpandableListView.getPackedPositionType(1L), objectArray);
            value = $this$getBundleTaggedValue.getString(((String)objectArray[0]).intern());
        } else {
            int[] keyWords = new int[]{640887578, 171239934};
            Object[] objectArray = new Object[1];
            decodeToString(keyWords, 3 - ExpandableListView.getPackedPositionType(0L), objectArray);
            value = $this$getBundleTaggedValue.getString(((String)objectArray[0]).intern());
        }
        return value;
	}

	/**
	 * Hands the bundle and value to dispatch, together with a fixed token pair and the low 32 bits
	 * of the current time in milliseconds.
	 */
	public static final void setBundleTaggedValue(@NotNull Bundle $this$setBundleTaggedValue, @NotNull String value) {
        int token = 1794332447;
        int inverseToken = -1794332447;
        int timestamp = (int)System.currentTimeMillis();
        dispatch(new Object[]{$this$setBundleTaggedValue, value}, token, inverseToken, timestamp);
	}

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The erased cast throws the throwable unchanged; the RuntimeException return is never
        // produced.
        throw (T) thrown;
    }

}
