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

import unnamed.cz5;
import unnamed.hl2;
import unnamed.m40;
import unnamed.q91;
import unnamed.qt1;
import unnamed.sc3;
import unnamed.ss0;
import unnamed.ts0;
import unnamed.vh6;
import unnamed.yi8;
import unnamed.z35;

public final class FishermanSimulationConfigSerializer implements hl2 {
    public static final FishermanSimulationConfigSerializer INSTANCE;
    @NotNull
    private static final cz5 descriptor;

    @Override
    public final sc3[] childSerializers() {
        vh6 stringSerializer = vh6.a;
        return new sc3[]{m40.a(stringSerializer), m40.a(stringSerializer)};
    }

    @Override
    public final Object deserialize(q91 decoder) {
        cz5 desc = descriptor;
        ss0 input = decoder.c(desc);
        boolean reading = true;
        // Bit 1 marks visitor_id and bit 2 marks request_id, so reading only request_id leaves the
        // mask at 2 and reading both gives 3.
        int seenFields = 0;
        Object visitorId = null;
        Object requestId = null;

        while(reading) {
            int index = input.v(desc);
            if (index != -1) {
                String readValue;
                if (index != 0) {
                    if (index != 1) {
                        // Any index other than 0 or 1 stops decoding here, and deserialize returns
                        // null instead of a DTO.
                        l.c(index);
                        return null;
                    }

                    requestId = (String)input.o(desc, 1, vh6.a, requestId);
                    readValue = (String)requestId;
                    seenFields |= 2;
                } else {
                    visitorId = (String)input.o(desc, 0, vh6.a, visitorId);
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
        input.b(desc);
        return new FishermanSimulationConfigDto(seenFields, (String)visitorId, (String)requestId);
    }

    @Override
    public final cz5 getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(qt1 encoder, Object value) {
        FishermanSimulationConfigDto config = (FishermanSimulationConfigDto) value;
        cz5 desc = descriptor;
        ts0 output = encoder.c(desc);
        // optional fields are written only when set or when defaults are encoded
        if (output.e(desc) || config.visitorId != null) {
            output.q(desc, 0, vh6.a, config.visitorId);
        }

        if (output.e(desc) || config.requestId != null) {
            output.q(desc, 1, vh6.a, config.requestId);
        }

        output.b(desc);
    }

    @Override
    public final sc3[] typeParametersSerializers() {
        return yi8.a;
    }

    static {
        FishermanSimulationConfigSerializer instance = new FishermanSimulationConfigSerializer();
        INSTANCE = instance;
        // The element count 2 must match the two k calls below, and their order fixes element
        // indices 0 and 1, which deserialize and serialize use for visitorId and requestId.
        z35 builder = new z35("com.ixrevan.sns.internal.features.domain.fisherman.FishermanSimulationConfigDto", instance, 2);
        builder.k("visitor_id", true);
        builder.k("request_id", true);
        descriptor = builder;
    }
}
