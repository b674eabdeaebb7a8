/*
 * Static helpers that build an exception message and throw. Most concatenate a prefix with one or
 * more values and no separator, and a few throw checked exceptions without declaring them. Apart
 * from the throwers, the class returns WindowInsets.CONSUMED, casts to WindowInsetsAnimation, and
 * acts as a ring-buffer removal callback that closes evicted image proxies.
 */
package unnamed;

import android.os.RemoteException;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import androidx.camera.core.ImageProxy;
import androidx.camera.core.internal.utils.RingBuffer;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.spec.InvalidKeySpecException;
import java.text.ParseException;

public final class ThrowUtils implements RingBuffer.OnRemoveCallback {
    /**
     * The checked ParseException, with error offset 0, is caught at once and rethrown unchanged
     * through rethrowUnchecked, so callers need no throws clause.
     */
    public static void throwParseException(Object obj, String str) { try { throw new ParseException(new StringBuilder(str).append(obj).toString(), 0); } catch (Throwable $ex) { throw rethrowUnchecked($ex); } }

    /**
     * Calls typeObj.toString() explicitly, so a null typeObj fails with NullPointerException
     * instead of a ConfigException.
     */
    public static void throwWithMessage(Object typeObj, String str) { throw new ConfigException(new StringBuilder(str).append(typeObj.toString()).toString()); }

    public static WindowInsets consumedWindowInsets() { return WindowInsets.CONSUMED; }

    public static WindowInsetsAnimation asWindowInsetsAnimation(Object windowInsetsAnimationObj) { return (WindowInsetsAnimation) windowInsetsAnimationObj; }

    public static void throwDefault() { throw new FailureException(); }

    /**
     * Example: position 10 and limit 8 give "Out of space: position=10, limit=8".
     */
    public static void throwOutOfSpace(int position, int limit) throws IOException {
        throw new IOException("Out of space: position=" + position + ", limit=" + limit);
    }

    public static void throwIllegalArgumentInt(int minimumTileZoom, String str) {
        throw new IllegalArgumentException(new StringBuilder(str).append(minimumTileZoom).toString());
    }

    /**
     * Parts are joined with no separators: str, then the int, then the object. For example, "max="
     * with 5 and "x" gives "max=5x".
     */
    public static void throwIllegalArgumentWithValues(int maximumTileZoom, String str, Object fZOrLimitObj) { String str2 = new StringBuilder(str).append(maximumTileZoom).append(fZOrLimitObj).toString(); throw new IllegalArgumentException(str2); }

    /**
     * Appends to the caller's builder, so the caller's StringBuilder is left holding the full
     * message afterwards.
     */
    public static void appendAndThrowIllegalArgument(int value, StringBuilder stringBuilder) {
        stringBuilder.append(value);
        throw new IllegalArgumentException(stringBuilder.toString());
    }

    public static void throwIntegerValueError(long value, Object jsonTypeObj) throws IntegerValueException {
        throw new IntegerValueException("Integer value " + value + jsonTypeObj);
    }

    public static void wrapRemoteException(RemoteException remoteException) { throw new RemoteCallException(remoteException); }

    /**
     * A null keyObj causes NullPointerException, because toString is called directly.
     */
    public static void throwInvalidKeySpec(Object keyObj) throws InvalidKeySpecException { throw new InvalidKeySpecException(keyObj.toString()); }

    /**
     * Same unchecked rethrow pattern as throwParseException, but for IOException.
     */
    public static void throwIoException(Object obj, String str) { try { throw new IOException(new StringBuilder(str).append(obj).toString()); } catch (Throwable $ex) { throw rethrowUnchecked($ex); } }

    public static void appendAndThrowIllegalArgumentObject(Object valueObj, StringBuilder stringBuilder) {
        stringBuilder.append(valueObj);
        throw new IllegalArgumentException(stringBuilder.toString());
    }

    public static void throwFileNotFound(String message) throws FileNotFoundException {
        throw new FileNotFoundException(message);
    }

    public static void throwIllegalArgumentWithThree(String prefix, Object m, Object width, Object height) {
        String message = new StringBuilder(prefix).append(m).append(width).append(height).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalArgumentWithFive(String prefix, Object a, Object b, Object c, Object d, Object e) {
        String message = new StringBuilder(prefix).append(a).append(b).append(c).append(d).append(e).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalStateWithCause(String message, Throwable cause) {
        throw new IllegalStateException(message, cause);
    }

    public static void appendAndThrowWithCause(StringBuilder stringBuilder, Object ccObj, Throwable cause) {
        stringBuilder.append(ccObj);
        throw new ContextualException(stringBuilder.toString(), cause);
    }

    public static void wrapInRuntimeException(Throwable cause) { throw new RuntimeException(cause); }

    public static void throwIllegalState() { throw new IllegalStateException(); }

    public static void throwIllegalStateWithMessage(Object obj, String str) { throw new IllegalStateException(new StringBuilder(str).append(obj).toString()); }

    public static void appendAndThrowIllegalState(Object valueObj, StringBuilder ccObj) {
        ccObj.append(valueObj);
        throw new IllegalStateException(ccObj.toString());
    }

    public static void throwInvalidKey(String str) { try { throw new InvalidKeyException(str); } catch (Throwable $ex) { throw rethrowUnchecked($ex); } }

    public static void throwIllegalArgumentWithCause(String msg, Throwable cause) { throw new IllegalArgumentException(msg, cause); }

    /**
     * The message always ends with a period after the converted object.
     */
    public static void throwInvalidKeySpecWithMessage(Object objectToConvert, String str) throws InvalidKeySpecException { throw new InvalidKeySpecException(new StringBuilder(str).append(objectToConvert).append((Object) ".").toString()); }

    public static void throwWrapped(String str, Throwable th) {
        throw new WrappedException(str, th);
    }

    public static void throwIoExceptionWithMessage(Object obj, String str) throws IOException {
        throw new IOException(new StringBuilder(str).append(obj).toString());
    }

    /**
     * Invoked when the ring buffer evicts an entry. The entry must be an ImageProxy, and it is
     * closed so its image is released.
     */
    @Override
    public void onRemove(Object proxy) {
        ((ImageProxy) proxy).close();
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The erased cast lets the original checked throwable propagate unchanged at runtime,
        // while callers infer T as unchecked. The RuntimeException return type exists only so
        // callers can write "throw rethrowUnchecked(...)" and satisfy flow analysis, because this
        // method never returns.
        throw (T) thrown;
    }
}
