/*
 * Turns method calls and their results into byte buffers and back, using messageCodec for each
 * value. A call is two values, the method name then its arguments; a result is a status byte, 0
 * followed by one value on success or 1 followed by error fields. Every encoder writes into an
 * ExposedByteStream, then copies exactly size() bytes of its backing array into a new direct
 * ByteBuffer, whose position is left just after the data. Decoders set native byte order first and
 * reject buffers with bytes left over.
 */
package unnamed;

import android.util.Log;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public final class MethodCodec implements MethodCallCodec {
    /**
     * Shared instance built on ValueCodec.INSTANCE.
     */
    public static final MethodCodec DEFAULT = new MethodCodec(ValueCodec.INSTANCE);
    public final ValueCodec messageCodec;

    public MethodCodec(ValueCodec codec) {
        this.messageCodec = codec;
    }

    @Override
    public final MethodCall decodeCall(ByteBuffer byteBuffer) {
        byteBuffer.order(ByteOrder.nativeOrder());
        ValueCodec codec = this.messageCodec;
        Object readValue = codec.readValue(byteBuffer);
        Object readValue2 = codec.readValue(byteBuffer);
        // The call is accepted only when the name decoded as a String and the two values consumed
        // the whole buffer; trailing bytes count as corruption.
        if ((readValue instanceof String) && !byteBuffer.hasRemaining()) {
            return new MethodCall((String) readValue, readValue2);
        }
        CameraCallbackHelper.throwIllegalArgument("Method call corrupted");
        return null;
    }

    @Override
    public final ByteBuffer encodeSuccess(Object obj) {
        try {
            ExposedByteStream byteArrayOutputStream = new ExposedByteStream(3, (byte) 0);
            byteArrayOutputStream.write(0);
            this.messageCodec.writeValue(byteArrayOutputStream, obj);
            ByteBuffer allocateDirect = ByteBuffer.allocateDirect(byteArrayOutputStream.size());
            allocateDirect.put(byteArrayOutputStream.getBuffer(), 0, byteArrayOutputStream.size());
            return allocateDirect;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @Override
    public final Object decodeResult(ByteBuffer byteBuffer) {
        byteBuffer.order(ByteOrder.nativeOrder());
        // The first byte picks the envelope: 0 for success, 1 for error, and any other value is
        // reported as corrupted.
        byte b = byteBuffer.get();
        ValueCodec codec = this.messageCodec;
        if (b != 0) {
            if (b != 1) {
                CameraCallbackHelper.throwIllegalArgument("Envelope corrupted");
                return null;
            }
        } else {
            Object readValue = codec.readValue(byteBuffer);
            // A success value that leaves bytes behind is not returned; decoding falls through and
            // reads the rest as an error triple.
            if (!byteBuffer.hasRemaining()) {
                return readValue;
            }
        }
        Object readValue2 = codec.readValue(byteBuffer);
        Object readValue3 = codec.readValue(byteBuffer);
        Object readValue4 = codec.readValue(byteBuffer);
        // The error triple must be a String code, a String or null message and any details, with
        // nothing after it; it surfaces as a RemoteCallException.
        if ((readValue2 instanceof String) && (readValue3 == null || (readValue3 instanceof String)) && !byteBuffer.hasRemaining()) {
            throw new RemoteCallException((String) readValue2, (String) readValue3, readValue4);
        }
        CameraCallbackHelper.throwIllegalArgument("Envelope corrupted");
        return null;
    }

    @Override
    public final ByteBuffer encodeCall(MethodCall methodCall) {
        ExposedByteStream byteArrayOutputStream = new ExposedByteStream(3, (byte) 0);
        String str = methodCall.method;
        ValueCodec codec = this.messageCodec;
        codec.writeValue(byteArrayOutputStream, str);
        codec.writeValue(byteArrayOutputStream, methodCall.arguments);
        ByteBuffer allocateDirect = ByteBuffer.allocateDirect(byteArrayOutputStream.size());
        allocateDirect.put(byteArrayOutputStream.getBuffer(), 0, byteArrayOutputStream.size());
        return allocateDirect;
    }

    @Override
    public final ByteBuffer encodeErrorMessage(String str, String str2) throws IOException {
        ExposedByteStream byteArrayOutputStream = new ExposedByteStream(3, (byte) 0);
        // Status 1 marks an error envelope; this one carries four values: the literal "error",
        // str, a null, then str2.
        byteArrayOutputStream.write(1);
        ValueCodec codec = this.messageCodec;
        codec.writeValue(byteArrayOutputStream, "error");
        codec.writeValue(byteArrayOutputStream, str);
        codec.writeValue(byteArrayOutputStream, null);
        codec.writeValue(byteArrayOutputStream, str2);
        ByteBuffer allocateDirect = ByteBuffer.allocateDirect(byteArrayOutputStream.size());
        allocateDirect.put(byteArrayOutputStream.getBuffer(), 0, byteArrayOutputStream.size());
        return allocateDirect;
    }

    @Override
    public final ByteBuffer encodeError(Object obj, String str, String str2) {
        try {
            ExposedByteStream byteArrayOutputStream = new ExposedByteStream(3, (byte) 0);
            byteArrayOutputStream.write(1);
            ValueCodec codec = this.messageCodec;
            codec.writeValue(byteArrayOutputStream, str);
            codec.writeValue(byteArrayOutputStream, str2);
            // A Throwable detail is written as its stack-trace text from Log.getStackTraceString;
            // any other detail goes through messageCodec as is.
            boolean z = obj instanceof Throwable;
            if (z) {
                codec.writeValue(byteArrayOutputStream, Log.getStackTraceString((Throwable) obj));
            } else {
                codec.writeValue(byteArrayOutputStream, obj);
            }
            ByteBuffer allocateDirect = ByteBuffer.allocateDirect(byteArrayOutputStream.size());
            allocateDirect.put(byteArrayOutputStream.getBuffer(), 0, byteArrayOutputStream.size());
            return allocateDirect;
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
