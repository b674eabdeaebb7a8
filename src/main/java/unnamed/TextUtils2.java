/*
 * Static helpers that fold small arithmetic formulas, string building, map filling and logging
 * into single calls. Each expression runs exactly as written, with Java precedence and int
 * wrap-around, and several methods mutate the StringBuilder they receive.
 */
package unnamed;

import app.net.report.CrashReporter;
import app.net.report.Log2;

import android.util.Log;

import com.alibaba.fastjson2.JSONReader;
import com.cardinalcommerce.dependencies.internal.bouncycastle.asn1.ASN1ObjectIdentifier;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public abstract class TextUtils2 {

    /**
     * e.g. a=5, v=3, a2=2, a1=1 gives (5 - 3) * 2 + 1 = 5.
     */
    public static float lerpScaled(float a, float v, float a2, float a1) {
        return (a - v) * a2 + a1;
    }

    public static int modAddAdd(int a, int v, int a1, int a2) {
        return a % v + a1 + a2;
    }

    /**
     * % and * bind equally, left to right, so this is ((a % a1) * a2) + a3: 7, 3, 4, 2 gives 6; a1
     * of 0 throws ArithmeticException.
     */
    public static int modMulAdd(int a, int a1, int a2, int a3) {
        return a % a1 * a2 + a3;
    }

    public static int modMulMod(int a, int a1, int a2, int a3) {
        return (a % a1 * a2) % a3;
    }

    public static int modModMul(int a, int a1, int a2, int a3) {
        return (a % a1 % a2) * a3;
    }

    public static int mulModAdd(int a, int a1, int a2, int a3) {
        // The product can overflow int and wrap before the remainder is taken.
        return (a * a1) % a2 + a3;
    }

    /**
     * A null v throws NullPointerException; the sum and product wrap on overflow.
     */
    public static int hashMix(int a, int a1, String v) {
        return (a + v.hashCode()) * a1;
    }

    public static long mulAddLong(long a, long a1, long a2, long a3) {
        return a * a1 + a2 + a3;
    }

    public static ASN1ObjectIdentifier oidFromString(String v) {
        return new ASN1ObjectIdentifier(v).getInstance();
    }

    /**
     * Consumes one element and returns a new exception without throwing it; next throws
     * NoSuchElementException on an exhausted iterator, getClass throws NullPointerException on a
     * null element.
     */
    public static ClassCastException unexpectedElement(Iterator it) {
        it.next().getClass();
        return new ClassCastException();
    }

    /**
     * a counts from the end: 1 gives the last element, 0 or more than the size throws
     * IndexOutOfBoundsException.
     */
    public static Object fromEnd(int a, List list) {
        return list.get(list.size() - a);
    }

    /**
     * Drops a1 characters from the front and a from the end: a=2, a1=1 on "abcdef" gives "bcd".
     */
    public static String substringTrim(int a, int a1, String v) {
        return v.substring(a1, v.length() - a);
    }

    public static String concatWithInt(int a, String v, String v2) {
        return new StringBuilder(v).append(a).append(v2).toString();
    }

    /**
     * Returns the whole builder content, not just the message.
     */
    public static String appendMessage(Exception e, StringBuilder sb) {
        sb.append(e.getMessage());
        return sb.toString();
    }

    public static String concatList(String v, String v2, List list) {
        return new StringBuilder(v).append(list).append(v2).toString();
    }

    public static String appendIntChar(StringBuilder sb, int a, char c) {
        sb.append(a);
        sb.append(c);
        return sb.toString();
    }

    public static String concatLong(long a, String v) {
        return new StringBuilder(v).append(a).toString();
    }

    public static String concatFragment(String v, androidx.fragment.app.o item, String v2) {
        return new StringBuilder(v).append(item).append(v2).toString();
    }

    public static String concat3(String v, String v2, String v3) {
        return v + v2 + v3;
    }

    public static String appendPair(String v, String v2, StringBuilder sb) {
        sb.append(v);
        sb.append(v2);
        return sb.toString();
    }

    public static String appendAndInfo(StringBuilder sb, String v, String v2, JSONReader jr) {
        sb.append(v);
        sb.append(v2);
        return jr.info(sb.toString());
    }

    public static String appendFour(StringBuilder sb, String v, String v2, String v3, String v4) {
        sb.append(v);
        sb.append(v2);
        sb.append(v3);
        sb.append(v4);
        return sb.toString();
    }

    public static StringBuilder buildFive(String v, String v2, String v3, String v4, String v5) {
        return new StringBuilder().append(v).append(v2).append(v3).append(v4).append(v5);
    }

    public static HashMap singletonMap(String v, String v2) {
        HashMap map = new HashMap();
        map.put(v, v2);
        return map;
    }

    /**
     * Any existing entry under key is replaced.
     */
    public static void putCurveEntry(int a, int a1, ASN1ObjectIdentifier identifier, HashMap hashMap, Integer key) {
        hashMap.put(key, new CurveEntry(a, a1, identifier));
    }

    public static void appendMixed(int a, int a2, String v, String v2, StringBuilder sb) {
        sb.append(v);
        sb.append(a);
        sb.append(v2);
        sb.append(a2);
    }

    public static void logDebug(int a, String v, String tag) {
        Log.d(tag, new StringBuilder(v).append(a).toString());
    }

    /**
     * Logs the text of e but records e2 with the crash reporter; the two need not be the same
     * exception.
     */
    public static void reportError(Exception e, String v, Exception e2) {
        Log2.error(v, e.toString());
        CrashReporter.getInstance().recordException(e2);
    }

    public static void releaseIfNotNull(Object obj) {
        if (obj == null) {
            return;
        }
        ValueConverter.throwClassCast();
    }

    /**
     * The identifier's string form is appended to sb before the whole text is passed to init.
     */
    public static void initWithOid(StringBuilder sb, ASN1ObjectIdentifier identifier, KeyInitializer initializer, String v) {
        sb.append(identifier);
        initializer.init(sb.toString(), v);
    }
}
