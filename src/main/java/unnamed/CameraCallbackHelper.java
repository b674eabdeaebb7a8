/*
 * Collects small static helpers that build and throw exceptions with formatted messages, decode a
 * bitmap while wrapping its failures, and read a few platform camera and build constants. The same
 * class also acts as a function, a preview surface provider and a binder stub caster. Only apply
 * depends on instance state, and it picks its result from mMode, which the constructor fixes for
 * the object's lifetime.
 */
package unnamed;

import android.graphics.Bitmap;
import android.hardware.camera2.CaptureRequest;
import android.os.Build;
import android.os.IBinder;
import android.os.IInterface;

import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;
import androidx.camera.core.internal.CameraUseCaseAdapter;

import com.samsung.android.sdk.samsungpay.v2.StubBase;
import com.samsung.android.sdk.samsungpay.v2.card.ISCardManager;

import java.io.EOFException;
import java.io.IOException;
import java.util.List;

public final class CameraCallbackHelper implements com.google.common.base.Function, Function, Preview.SurfaceProvider, StubBase.StubCaster
{
    // Selects which behaviour apply() performs.
    public final int mMode;

    public CameraCallbackHelper(int mode)
    {
        mMode = mode;
    }

    public static Bitmap decodeBitmap(int inputLength, byte data[])
        throws ImageDecodeException
    {
        // Passes inputLength and the bytes to BitmapDecoder. A format failure is rethrown with both lengths
        // in the message, for example data.length = 100, input length = 120. Any other IOException
        // is wrapped without a message of its own.
        try
        {
            return BitmapDecoder.decode(inputLength, data);
        }
        catch (ImageFormatException formatexception)
        {
            throw new ImageDecodeException((new StringBuilder()).append("Could not decode image data with BitmapFactory. (data.length = ").append(data.length).append(", input length = ").append(inputLength).append(")").toString(), formatexception);
        }
        catch (IOException ioexception)
        {
            throw new ImageDecodeException(ioexception);
        }
    }

    public static android.hardware.camera2.CaptureRequest.Key flashStrengthKey()
    {
        return CaptureRequest.FLASH_STRENGTH_LEVEL;
    }

    public static android.media.EncoderProfiles.VideoProfile asVideoProfile(Object obj)
    {
        return (android.media.EncoderProfiles.VideoProfile)obj;
    }

    public static String socModel()
    {
        return Build.SOC_MODEL;
    }

    // Throws the checked EOFException without declaring it.
    public static void throwEof()
    {
        // sneakyThrow never returns; the throw in front of it only tells the compiler that the
        // method ends here.
        throw CameraCallbackHelper.<RuntimeException>sneakyThrow(new EOFException());
    }

    public static void throwNewlineNotFound(long limit, Object content)
        throws EOFException
    {
        // The doubled backslash puts the two characters backslash and n into the text rather than
        // a line break.
        String message = "\\n not found: limit=" + limit + " content=" + content + "\u2026";
        throw new EOFException(message);
    }

    public static void throwAlreadyAttached(androidx.fragment.app.Fragment fragment, String prefix)
    {
        throw new IllegalStateException(new StringBuilder(prefix).append(fragment.toString())
                .append(" is already attached to a FragmentManager.").toString());
    }

    public static void throwAssertion(Object detail)
    {
        throw new AssertionError(detail);
    }

    public static void throwNumberFormat(Object value, String prefix)
    {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new NumberFormatException(message);
    }

    public static void throwIllegalArgument(String message)
    {
        throw new IllegalArgumentException(message);
    }

    public static void throwIllegalStateWithFloats(String prefix, float first, Object middle, float second)
    {
        // The closing parenthesis is always appended, so any opening one must come from prefix or
        // middle.
        throw new IllegalStateException(new StringBuilder(prefix).append(first).append(middle).append(second).append(")")
                .toString());
    }

    public static void throwRuntime(String message, Throwable cause)
    {
        throw new RuntimeException(message, cause);
    }

    public static void throwIllegalArgumentCause(Throwable cause)
    {
        throw new IllegalArgumentException(cause);
    }

    // A view-model factory's refusal of a class it cannot make.
    public static void fail(String message)
    {
        throwIllegalArgument(message);
    }

    public static void throwWrappedIllegalArgument(Throwable cause)
    {
        throwIllegalArgumentCause(cause);
    }

    public static void throwIllegalArgumentWith(Object value, String prefix)
    {
        String message = new StringBuilder(prefix).append(value).toString();
        throw new IllegalArgumentException(message);
    }

    public static void throwUnsupported(String message)
    {
        throw new UnsupportedOperationException(message);
    }

    @Override
    public void onSurfaceRequested(SurfaceRequest surfacerequest)
    {
        CameraUseCaseAdapter.a(surfacerequest);
    }

    @Override
    public IInterface castStub(IBinder ibinder)
    {
        return ISCardManager.Stub.asInterface(ibinder);
    }

    public @Override
    Object apply( Object obj) {
        // Mode table: 16 gives TRUE, 17 gives null, 19 tests a List for a TRUE element, 12 gives
        // the simple class name of the ValueWrapper's value, and every other mode gives FALSE. For
        // example, mode 19 returns TRUE on [FALSE, TRUE] and FALSE on an empty list.
        int i;
        i = mMode;
        switch( i) {
            default:
                return Boolean.FALSE;

            case 16:
                return Boolean.TRUE;

            case 17:
                return null;

            case 19:
                // contains compares with equals, so any Boolean equal to TRUE counts; obj must be
                // a List, or the cast fails.
                return Boolean.valueOf(((List) obj).contains(Boolean.TRUE));

            case 12: 
                return ((ValueWrapper) obj).getValue().getClass().getSimpleName();
        }
    }

    /**
     * The cast to T is erased, so the checked Throwable is thrown as it is while the compiler
     * treats it as unchecked. The RuntimeException return value is never produced and only lets
     * callers write throw before the call.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        throw (T) thrown;
    }

}
