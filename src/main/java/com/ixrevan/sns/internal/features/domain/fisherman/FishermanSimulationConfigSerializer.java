/*
 * Converts FishermanSimulationConfigDto to and from a structured encoding with two string
 * elements, visitor_id and request_id, both registered with the flag true. The static block builds
 * the single INSTANCE and its descriptor, and every other method uses that descriptor to open and
 * close the element stream. deserialize reads element indices until it gets -1 and records each
 * field it sees as a bit in a mask. That mask goes to the DTO constructor. serialize writes each
 * field only under the condition in its own comment.
 */
package com.ixrevan.sns.internal.features.domain.fisherman;

import com.appsflyer.internal.l;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.GeneratedSerializer;
import unnamed.NullableSerializerWrapper;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.StringSerializer;
import unnamed.EmptySerializers;
import unnamed.SerialDescriptorBuilder;

public final class FishermanSimulationConfigSerializer implements GeneratedSerializer {
    public static final FishermanSimulationConfigSerializer INSTANCE;
    @NotNull
    private static final SerialDescriptor descriptor;

    @Override
    public final KSerializer[] childSerializers() {
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        return new KSerializer[]{NullableSerializerWrapper.nullable(stringSerializer), NullableSerializerWrapper.nullable(stringSerializer)};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        boolean reading = true;
        // Bit 1 marks visitor_id and bit 2 marks request_id, so reading only request_id leaves the
        // mask at 2 and reading both gives 3.
        int seenFields = 0;
        Object visitorId = null;
        Object requestId = null;

        while(reading) {
            int index = input.decodeElementIndex(desc);
            if (index != -1) {
                String readValue;
                if (index != 0) {
                    if (index != 1) {
                        // Any index other than 0 or 1 stops decoding here, and deserialize returns
                        // null instead of a DTO.
                        l.c(index);
                        return null;
                    }

                    requestId = (String)input.decodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, requestId);
                    readValue = (String)requestId;
                    seenFields |= 2;
                } else {
                    visitorId = (String)input.decodeNullableSerializableElement(desc, 0, StringSerializer.INSTANCE, visitorId);
                    // This branch changes only visitorId; readValue carries the current requestId,
                    // so the assignment after the branch leaves requestId unchanged.
                    readValue = (String)requestId;
                    seenFields |= 1;
                }

                requestId = readValue;
            } else {
                reading = false;
            }
        }

        // Closes the structure opened with decoder.c, after all elements are read and before the
        // DTO is built.
        input.endStructure(desc);
        return new FishermanSimulationConfigDto(seenFields, (String)visitorId, (String)requestId);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        FishermanSimulationConfigDto config = (FishermanSimulationConfigDto) value;
        SerialDescriptor desc = descriptor;
        CompositeEncoder output = encoder.beginStructure(desc);
        // optional fields are written only when set or when defaults are encoded
        if (output.shouldEncodeElementDefault(desc, 0) || config.visitorId != null) {
            output.encodeNullableSerializableElement(desc, 0, StringSerializer.INSTANCE, config.visitorId);
        }

        if (output.shouldEncodeElementDefault(desc, 1) || config.requestId != null) {
            output.encodeNullableSerializableElement(desc, 1, StringSerializer.INSTANCE, config.requestId);
        }

        output.endStructure(desc);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return EmptySerializers.EMPTY;
    }

    static {
        FishermanSimulationConfigSerializer instance = new FishermanSimulationConfigSerializer();
        INSTANCE = instance;
        // The element count 2 must match the two k calls below, and their order fixes element
        // indices 0 and 1, which deserialize and serialize use for visitorId and requestId.
        SerialDescriptorBuilder builder = new SerialDescriptorBuilder("com.ixrevan.sns.internal.features.domain.fisherman.FishermanSimulationConfigDto", instance, 2);
        builder.addElement("visitor_id", true);
        builder.addElement("request_id", true);
        descriptor = builder;
    }
}
