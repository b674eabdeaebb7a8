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

import unnamed.cz5;
import unnamed.el1;
import unnamed.hl2;
import unnamed.q91;
import unnamed.qt1;
import unnamed.sc3;
import unnamed.ss0;
import unnamed.ts0;
import unnamed.w62;
import unnamed.yi8;
import unnamed.z35;

public final class LocationPayloadSerializer implements hl2 {
    public static final LocationPayloadSerializer INSTANCE;
    @NotNull
    private static final cz5 descriptor;

    @Override
    public final sc3[] childSerializers() {
        // There is one entry per element in element order, with the same el1 entry for both
        // coordinates and w62 for accuracy.
        return new sc3[]{el1.a, el1.a, w62.a};
    }

    @Override
    public final Object deserialize(q91 decoder) {
        cz5 desc = descriptor;
        ss0 input = decoder.c(desc);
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
            int index = input.v(desc);
            if (index != -1) {
                if (index != 0) {
                    if (index != 1) {
                        if (index != 2) {
                            // An index outside 0 to 2 ends decoding, and null is returned.
                            l.c(index);
                            return null;
                        }

                        accuracy = input.u(desc, 2);
                        seenFields |= 4;
                    } else {
                        lon = input.E(desc, 1);
                        seenFields |= 2;
                    }
                } else {
                    lat = input.E(desc, 0);
                    seenFields |= 1;
                }
            } else {
                reading = false;
            }
        }

        input.b(desc);
        return new LocationPayload(seenFields, lat, lon, accuracy);
    }

    @Override
    public final cz5 getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(qt1 encoder, Object value) {
        LocationPayload payload = (LocationPayload) value;
        cz5 desc = descriptor;
        ts0 output = encoder.c(desc);
        // There is no null or default check here, because all three elements are primitive and are
        // always written.
        output.k(desc, 0, payload.lat);
        output.k(desc, 1, payload.lon);
        output.F(desc, 2, payload.accuracy);
        output.b(desc);
    }

    @Override
    public final sc3[] typeParametersSerializers() {
        return yi8.a;
    }

    static {
        LocationPayloadSerializer instance = new LocationPayloadSerializer();
        INSTANCE = instance;
        // The count 3 and the order of the k calls below fix indices 0 to 2, and the false flag on
        // each matches the constructor's rule that all three must be present.
        z35 builder = new z35("com.ixrevan.sns.internal.features.domain.geo.EncodeLocationUseCase.LocationPayload", instance, 3);
        builder.k("lat", false);
        builder.k("lon", false);
        builder.k("accuracy", false);
        descriptor = builder;
    }
}
