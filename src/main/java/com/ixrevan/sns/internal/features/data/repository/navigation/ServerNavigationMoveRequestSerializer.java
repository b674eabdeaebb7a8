/*
 * Converts ServerNavigationMoveRequest to and from a structure with one nullable string element,
 * version. deserialize reads version if it is present and passes a presence mask to the
 * constructor. serialize writes version on every call, including when it is null. The descriptor
 * marks version as not optional, and that is why there is no default check on the encode side.
 */
package com.ixrevan.sns.internal.features.data.repository.navigation;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.encoding.CompositeEncoder;
import unnamed.EmptySerializers;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.KSerializer;
import unnamed.NullableSerializerWrapper;
import kotlinx.serialization.descriptors.SerialDescriptor;
import unnamed.SerialDescriptorBuilder;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class ServerNavigationMoveRequestSerializer implements GeneratedSerializer {

    public static final ServerNavigationMoveRequestSerializer INSTANCE;

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        ServerNavigationMoveRequestSerializer serverNavigationMoveRequestSerializer = new ServerNavigationMoveRequestSerializer();
        INSTANCE = serverNavigationMoveRequestSerializer;
        SerialDescriptorBuilder serialDescriptorBuilder = new SerialDescriptorBuilder("com.ixrevan.sns.internal.features.data.repository.navigation.ServerNavigationMoveRequest", serverNavigationMoveRequestSerializer, 1);
        // Marked not optional, but deserialize does not enforce this itself. If version is absent,
        // the loop ends with mask 0 and version null, and both are passed to the constructor.
        serialDescriptorBuilder.addElement("version", false);
        descriptor = serialDescriptorBuilder;
    }

    @Override
    @NotNull
    public KSerializer[] childSerializers() {
        // The element is registered as required but is still declared nullable, so a null version
        // can be written and read back.
        return new KSerializer[]{NullableSerializerWrapper.nullable(StringSerializer.INSTANCE)};
    }

    @Override
    public Object deserialize(@NotNull final Decoder decoder) {
        SerialDescriptor serialDesc = descriptor;
        CompositeDecoder composite = decoder.beginStructure(serialDesc);
        int reading = 1;
        int mask = 0;
        String version = null;
        while (reading != 0) {
            int index = composite.decodeElementIndex(serialDesc);
            if (index == -1) {
                reading = 0;
            } else {
                // Any index other than 0 returns null immediately, before endStructure.
                if (index != 0) {
                    // unknown element index
                    com.appsflyer.internal.l.c(index);
                    return null;
                }
                version = (String) composite.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, version);
                // Plain assignment is enough because bit 0 is the only bit. A repeated version
                // overwrites the earlier value.
                mask = 1;
            }
        }
        composite.endStructure(serialDesc);
        return new ServerNavigationMoveRequest(mask, version);
    }

    @Override
    @NotNull
    public SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(@NotNull final Encoder encoder, @NotNull final Object value) {
        SerialDescriptor serialDesc = descriptor;
        CompositeEncoder composite = encoder.beginStructure(serialDesc);
        // Unlike the optional elements in the other serializers, there is no
        // shouldEncodeElementDefault check, so version is always written, even when it is null.
        composite.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, ((ServerNavigationMoveRequest) value).version);
        composite.endStructure(serialDesc);
    }

    @Override
    @NotNull
    public KSerializer[] typeParametersSerializers() {
        return EmptySerializers.EMPTY;
    }
}
