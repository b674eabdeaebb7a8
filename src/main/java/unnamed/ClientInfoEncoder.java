/*
 * Encodes a client info value by casting it to ClientInfoRecord. It adds the value's clientType
 * and then its androidClientInfo to the DataEncoderContext under the two fixed FieldName keys. One
 * shared INSTANCE serves every call.
 */
package unnamed;

import java.io.IOException;

/**
 * Writes the client type and the Android client info of a client info value.
 */
public final class ClientInfoEncoder implements FieldEncoder {

    public static final ClientInfoEncoder INSTANCE = new ClientInfoEncoder();

    public static final FieldName CLIENT_TYPE_KEY = FieldName.of("clientType");

    public static final FieldName ANDROID_CLIENT_INFO_KEY = FieldName.of("androidClientInfo");

    @Override
    public final void encode(Object value, Object context) throws IOException {
        // A value or context of another type fails here with ClassCastException.
        ClientInfoData clientInfo = (ClientInfoData) value;
        DataEncoderContext objectEncoderContext = (DataEncoderContext) context;
        ClientKind clientType = ((ClientInfoRecord) clientInfo).clientType;
        objectEncoderContext.add(CLIENT_TYPE_KEY, clientType);
        AndroidInfo androidClientInfo = ((ClientInfoRecord) clientInfo).androidClientInfo;
        objectEncoderContext.add(ANDROID_CLIENT_INFO_KEY, androidClientInfo);
    }
}
