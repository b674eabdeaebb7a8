/*
 * Static helpers: a response-body factory, index checks that throw IndexOutOfBoundsException with
 * a formatted message, and three image NodeKeys.
 */
package unnamed;

import okhttp3.MediaType;

public abstract class MarkdownKeys {
    public static final SerializedBody createResponseBody(SchemaContext schemaContext, MediaType mediaType) {
        return new SerializedBody(mediaType, new SerializerContext(schemaContext));
    }

    public static void checkElementIndex(int index, int size) {
        String d;
        // Valid indexes run from 0 to size - 1; index 5 with size 5 fails with "index (5) must be
        // less than size (5)".
        if (index < 0 || index >= size) {
            if (index < 0) {
                d = LenientFormatter.format("%s (%s) must not be negative", "index", index);
            } else {
                // A negative size is checked only once the index is non-negative, and that case
                // goes to throwIllegalArgument instead.
                if (size < 0) {
                    CameraCallbackHelper.throwIllegalArgument(UrlJoiner.concat(size, "negative size: "));
                    return;
                }
                d = LenientFormatter.format("%s (%s) must be less than size (%s)", "index", index, size);
            }
            throw new IndexOutOfBoundsException(d);
        }
    }

    public static void checkPositionIndexes(int i, int i2, int i3) {
        String str;
        // Requires 0 <= start <= end <= size; the start is reported first, then the end, then
        // their order, so (2, 1, 5) gives the end-less-than-start message.
        if (i < 0 || i2 < i || i2 > i3) {
            if (i < 0 || i > i3) {
                str = badPositionIndex(i, i3, "start index");
            } else if (i2 < 0 || i2 > i3) {
                str = badPositionIndex(i2, i3, "end index");
            } else {
                str = LenientFormatter.format("end index (%s) must not be less than start index (%s)", Integer.valueOf(i2), Integer.valueOf(i));
            }
            throw new IndexOutOfBoundsException(str);
        }
    }

    public static String badPositionIndex(int i, int i2, String str) {
        if (i < 0) {
            return LenientFormatter.format("%s (%s) must not be negative", str, i);
        }
        if (i2 >= 0) {
            return LenientFormatter.format("%s (%s) must not be greater than size (%s)", str, i, i2);
        }
        // A negative size with a non-negative position is handed to throwIllegalArgument.
        CameraCallbackHelper.throwIllegalArgument(UrlJoiner.concat(i2, "negative size: "));
        return null;
    }

    public static final NodeKey DESTINATION = new NodeKey("image-destination");
    public static final NodeKey REPLACEMENT_TEXT_IS_LINK = new NodeKey("image-replacement-text-is-link");
    public static final NodeKey SIZE = new NodeKey("image-size");
}
