/*
 * Static one-line helpers that evaluate fixed integer and long formulas, join strings and numbers
 * through StringBuilder, fill a HashMap with two entries, log an error and shut down a resource.
 * They keep no state and do not call each other; the builder helpers change the builder they are
 * given.
 */
package unnamed;

import android.media.MediaMetadataRetriever;
import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewLabels;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class ExprUtil {
    public static int scaleDiff(int a, int b, int c, int d) { return (a - b) * c + d; }
    /**
     * Java's % keeps the sign of the dividend, so a negative a + b gives a negative remainder; a
     * zero divisor throws ArithmeticException, as in every mod helper here.
     */
    public static int modSumOffset(int a, int b, int c, int d) { return (a + b) % c + d; }
    /**
     * Example: modOffsetMod(-7, 3, 0, 5) gives -7 % 3 = -1, then (-1 + 0) % 5 = -1.
     */
    public static int modOffsetMod(int a, int b, int c, int d) { return (a % b + c) % d; }
    public static int scaleAffine(int a, int b, int c, int d) { return (a * b + c) * d; }
    public static int chainMod(int a, int b, int c, int d) { return a % b % c % d; }
    public static int hashScale(int a, int b, List c) { return (a + c.hashCode()) * b; }
    /**
     * Long division truncates toward zero: subtractQuotient(7, 2, 1, 10) = 10 - (3 + 1) = 6.
     */
    public static long subtractQuotient(long a, long b, long c, long d) { return d - (a / b + c); }
    /**
     * The getClass call throws NullPointerException for a null o; otherwise the exception is
     * returned, not thrown, so the caller must throw it.
     */
    public static ClassCastException castError(Object o) { o.getClass(); return new ClassCastException(); }
    /**
     * a counts from the end: a == 1 returns the last element, while a == 0 or a > size throws
     * IndexOutOfBoundsException.
     */
    public static Object fromEnd(int a, ArrayList b) { return b.get(b.size() - a); }
    /**
     * Order is c, a, d, b, so concatWithInts(1, 2, "x=", ",y=") yields "x=1,y=2".
     */
    public static String concatWithInts(int a, int b, String c, String d) { return new StringBuilder(c).append(a).append(d).append(b).toString(); }
    public static String concatMixed(int a, String b, String c, String d, int e) { return new StringBuilder(b).append(a).append(c).append(e).append(d).toString(); }
    /**
     * Returns the whole builder content, not only the appended part.
     */
    public static String appendInt(int a, StringBuilder b) { b.append(Integer.toString(a)); return b.toString(); }
    public static String appendLabel(RecyclerView a, StringBuilder b) { b.append(RecyclerViewLabels.exceptionLabel(a)); return b.toString(); }
    public static String concat2(String a, String b) { return new StringBuilder(a).append(b).toString(); }
    public static String concat3(String a, String b, String c) { return new StringBuilder(a).append(b).append(c).toString(); }
    public static String concat4(String a, String b, String c, String d) { return new StringBuilder(a).append(b).append(c).append(d).toString(); }
    public static String concat5(String a, String b, String c, String d, String e) { return new StringBuilder(a).append(b).append(c).append(d).append(e).toString(); }
    public static String appendDecoded(String a, String b, StringBuilder c) { c.append(StringDecoder.decode(a)); c.append(b); return c.toString(); }
    public static String appendChar(StringBuilder a, String b, char c) { a.append(b); a.append(c); return a.toString(); }
    public static StringBuilder buildWithInts(int a, String b, String c, String d, int e) { return new StringBuilder(b).append(a).append(c).append(e).append(d); }
    public static StringBuilder buildStrings(String a, String b, String c, String d, String e) { return new StringBuilder(a).append(b).append(c).append(d).append(e); }
    public static StringBuilder buildMixed(String a, boolean b, String c, boolean d, String e) { return new StringBuilder(a).append(b).append(c).append(d).append(e); }
    /**
     * If c equals e, the second put overwrites the first, leaving only e mapped to d.
     */
    public static void putPair(int a, HashMap b, String c, int d, String e) { b.put(c, a); b.put(e, d); }
    /**
     * Takes the first matching way to end o: close it as AutoCloseable, shut it down as an
     * ExecutorService, or else call release.
     */
    public static void closeRetriever(MediaMetadataRetriever o) throws Exception {
        if (o instanceof AutoCloseable) {
            ((AutoCloseable) o).close();
            return;
        }
        if (o instanceof ExecutorService) {
            ExecutorService es = (ExecutorService) o;
            // The shared common pool is left running.
            if (es == ForkJoinPool.commonPool()) return;
            final boolean terminated = es.isTerminated();
            if (terminated) return;
            es.shutdown();
            boolean interrupted = false;
            boolean b = terminated;
            while (!b) {
                try {
                    // Waits in one-day slices until termination; the first interrupt escalates to
                    // shutdownNow, later ones are ignored and waiting continues.
                    b = es.awaitTermination(1L, TimeUnit.DAYS);
                } catch (InterruptedException e) {
                    if (!interrupted) { es.shutdownNow(); interrupted = true; }
                }
            }
            // Restores the interrupt status swallowed by the catch so callers still see it.
            if (interrupted) { Thread.currentThread().interrupt(); }
            return;
        }
        o.release();
    }
    /**
     * Logs at error level with b as the tag and the builder, after appending a, as the message.
     */
    public static void logError(String a, String b, StringBuilder c) { c.append(a); Log.e(b, c.toString()); }
    public static void appendAll(StringBuilder a, String b, String c, String d, String e) {
        a.append(b);
        a.append(c);
        a.append(d);
        a.append(e);
    }

    public static int affine(int a, int b, int c, int d) { return a * b + c + d; }
    public static int scaleSum(int a, int b, int c, int d) { return (a + b) * c + d; }
    public static int modSumMod(int a, int b, int c, int d) { return (a + b) % c % d; }
    public static int diffMod(int a, int b, int c, int d) {
        return (a - b - c) % d;
    }
}
