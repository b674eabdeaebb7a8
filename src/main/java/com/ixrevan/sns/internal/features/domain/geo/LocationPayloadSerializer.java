/*
 * Converts LocationPayload to and from a structured encoding with three elements: lat and lon as
 * doubles and accuracy as a float. The static block creates INSTANCE and a descriptor whose
 * element order matches the indices 0, 1 and 2 used when reading and writing. deserialize takes
 * fields in whatever order the input gives them and records each in a bit mask, which the
 * LocationPayload constructor checks. serialize always writes all three.
 */
package com.ixrevan.sns.internal.features.domain.geo;

import com.appsflyer.internal.l;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;
import kotlinx.serialization.KSerializer;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.internal.FloatSerializer;
import unnamed.EmptySerializers;
import unnamed.SerialDescriptorBuilder;

public final class LocationPayloadSerializer implements GeneratedSerializer {
    public static final LocationPayloadSerializer INSTANCE;
    @NotNull
    private static final SerialDescriptor descriptor;

    @Override
    public final KSerializer[] childSerializers() {
        // There is one entry per element in element order, with the same el1 entry for both
        // coordinates and w62 for accuracy.
        return new KSerializer[]{DoubleSerializer.INSTANCE, DoubleSerializer.INSTANCE, FloatSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor desc = descriptor;
        CompositeDecoder input = decoder.beginStructure(desc);
        boolean reading = true;
        // Bits 1, 2 and 4 mark lat, lon and accuracy, so a complete record gives 7 and one without
        // accuracy gives 3.
        int seenFields = 0;
        // These start values are placeholders; the mask check in the constructor rejects any
        // record where one of them was never read.
        double lat = 0.0D;
        double lon = 0.0D;
        float accuracy = 0.0F;

        while(reading) {
            int index = input.decodeElementIndex(desc);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            // An index outside 0 to 2 ends decoding, and null is returned.
                            l.c(index);
                            return null;
                        }

                        accuracy = input.decodeFloatElement(desc, 2);
                        seenFields |= 4;
                    } else {
                        lon = input.decodeDoubleElement(desc, 1);
                        seenFields |= 2;
                    }
                } else {
                    lat = input.decodeDoubleElement(desc, 0);
                    seenFields |= 1;
                }
            } else {
                reading = false;
            }
        }

        input.endStructure(desc);
        return new LocationPayload(seenFields, lat, lon, accuracy);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        LocationPayload payload = (LocationPayload) value;
        SerialDescriptor desc = descriptor;
        CompositeEncoder output = encoder.beginStructure(desc);
        // There is no null or default check here, because all three elements are primitive and are
        // always written.
        output.encodeDoubleElement(desc, 0, payload.lat);
        output.encodeDoubleElement(desc, 1, payload.lon);
        output.encodeFloatElement(desc, 2, payload.accuracy);
        output.endStructure(desc);
    }

    @Override
    public final KSerializer[] typeParametersSerializers() {
        return EmptySerializers.EMPTY;
    }

    static {
        LocationPayloadSerializer instance = new LocationPayloadSerializer();
        INSTANCE = instance;
        // The count 3 and the order of the k calls below fix indices 0 to 2, and the false flag on
        // each matches the constructor's rule that all three must be present.
        SerialDescriptorBuilder builder = new SerialDescriptorBuilder("com.ixrevan.sns.internal.features.domain.geo.EncodeLocationUseCase.LocationPayload", instance, 3);
        builder.addElement("lat", false);
        builder.addElement("lon", false);
        builder.addElement("accuracy", false);
        descriptor = builder;
    }
}
