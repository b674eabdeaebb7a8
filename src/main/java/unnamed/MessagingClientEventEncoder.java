/*
 * Encodes an event holder by writing its event as the single field "messagingClientEvent", whose
 * descriptor carries a protobuf tag of 1 and is built once in the static block.
 */
package unnamed;

import com.google.firebase.encoders.proto.AtProtobuf;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.util.HashMap;

public final class MessagingClientEventEncoder implements Encoder {
    public static final MessagingClientEventEncoder INSTANCE = new MessagingClientEventEncoder();
    public static final FieldName MESSAGING_CLIENT_EVENT_DESCRIPTOR;

    static {
        AtProtobuf atProtobuf = AtProtobuf.builder();
        atProtobuf.tag(1);
        Annotation annotation = atProtobuf.build();
        HashMap map = new HashMap<>();
        // The map is keyed by the annotation's type and holds the tag-1 annotation as its value.
        map.put(annotation.annotationType(), annotation);
        MESSAGING_CLIENT_EVENT_DESCRIPTOR = new FieldName("messagingClientEvent", MapSupport.wrap(map));
    }

    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        // Both arguments are cast without checks, so any other types throw ClassCastException.
        ClientEventHolder eventHolder = (ClientEventHolder) obj;
        DataEncoderContext dataEncoderContext = (DataEncoderContext) obj2;
        dataEncoderContext.add(MESSAGING_CLIENT_EVENT_DESCRIPTOR, eventHolder.event);
    }
}
