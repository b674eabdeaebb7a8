/*
 * Converts SdkStepDto to and from a structure with one required string, stepType, and three
 * optional nullable elements: idDocSetType, a Restriction and a nested IdDocSetDto. The nested
 * IdDocSetDto is handled by IdDocSetDtoSerializer and the Restriction by its generated serializer.
 * deserialize gathers the elements in any order and records each in a bit mask for the
 * constructor. serialize always writes stepType and writes the other three only when they are
 * non-null or defaults are requested.
 */
package com.ixrevan.sns.internal.features.data.repository.navigation;

import com.ixrevan.sns.internal.features.data.model.common.remote.response.Restriction;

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

public final class SdkStepDtoSerializer implements GeneratedSerializer {

    public static final SdkStepDtoSerializer INSTANCE;

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        SdkStepDtoSerializer sdkStepDtoSerializer = new SdkStepDtoSerializer();
        INSTANCE = sdkStepDtoSerializer;
        // The element count of 4 must equal the addElement calls, and their order gives indices 0
        // to 3, matching mask bits 1, 2, 4 and 8.
        SerialDescriptorBuilder serialDescriptorBuilder = new SerialDescriptorBuilder("com.ixrevan.sns.internal.features.data.repository.navigation.SdkStepDto", sdkStepDtoSerializer, 4);
        // stepType is the only element registered as not optional. It is read and written as a
        // plain string rather than through a nullable wrapper.
        serialDescriptorBuilder.addElement("stepType", false);
        serialDescriptorBuilder.addElement("idDocSetType", true);
        serialDescriptorBuilder.addElement("restriction", true);
        serialDescriptorBuilder.addElement("idDocSet", true);
        descriptor = serialDescriptorBuilder;
    }

    @Override
    @NotNull
    public KSerializer[] childSerializers() {
        // Index 0 uses StringSerializer directly, not wrapped as nullable, unlike the other three
        // entries.
        return new KSerializer[]{StringSerializer.INSTANCE, NullableSerializerWrapper.nullable(StringSerializer.INSTANCE), NullableSerializerWrapper.nullable(Restriction.Companion.serializer()), NullableSerializerWrapper.nullable(IdDocSetDtoSerializer.INSTANCE)};
    }

    @Override
    public Object deserialize(@NotNull final Decoder decoder) {
        String stepType;
        Restriction restriction;
        IdDocSetDto idDocSetDto;
        SerialDescriptor serialDesc = descriptor;
        CompositeDecoder composite = decoder.beginStructure(serialDesc);
        int reading = 1;
        int mask = 0;
        String idDocSetType = null;
        // stepType starts as null and keeps that value if the input never supplies index 0.
        stepType = null;
        restriction = null;
        idDocSetDto = null;
        while (reading != 0) {
            int index = composite.decodeElementIndex(serialDesc);
            if (index == -1) {
                reading = 0;
            } else if (index != 0) {
                if (index != 1) {
                    if (index != 2) {
                        // An index above 3 returns null immediately, without calling endStructure.
                        if (index != 3) {
                            // unknown element index
                            com.appsflyer.internal.l.c(index);
                            return null;
                        }
                        // The nested step data is decoded as a whole structure by
                        // IdDocSetDtoSerializer.
                        idDocSetDto = (IdDocSetDto) composite.decodeNullableSerializableElement(serialDesc, 3, IdDocSetDtoSerializer.INSTANCE, idDocSetDto);
                        mask |= 8;
                    } else {
                        restriction = (Restriction) composite.decodeNullableSerializableElement(serialDesc, 2, Restriction.Companion.serializer(), restriction);
                        mask |= 4;
                    }
                } else {
                    idDocSetType = (String) composite.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, idDocSetType);
                    mask |= 2;
                }
            } else {
                // decodeStringElement is the non-nullable read, matching the plain
                // StringSerializer reported for index 0.
                stepType = composite.decodeStringElement(serialDesc, 0);
                mask |= 1;
            }
        }
        composite.endStructure(serialDesc);
        // Example: input with stepType and restriction only gives mask 1 | 4 = 5. If stepType is
        // missing, bit 1 is clear and stepType is passed as null.
        return new SdkStepDto(mask, stepType, idDocSetType, restriction, idDocSetDto);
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
        // stepType is written first and with no null or default check.
        composite.encodeStringElement(serialDesc, 0, ((SdkStepDto) value).stepType);
        if (composite.shouldEncodeElementDefault(serialDesc, 1) || ((SdkStepDto) value).idDocSetType != null) {
            composite.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, ((SdkStepDto) value).idDocSetType);
        }
        if (composite.shouldEncodeElementDefault(serialDesc, 2) || ((SdkStepDto) value).restriction != null) {
            composite.encodeNullableSerializableElement(serialDesc, 2, Restriction.Companion.serializer(), ((SdkStepDto) value).restriction);
        }
        if (composite.shouldEncodeElementDefault(serialDesc, 3) || ((SdkStepDto) value).idDocSet != null) {
            // The nested IdDocSetDto is written as its own structure through
            // IdDocSetDtoSerializer.
            composite.encodeNullableSerializableElement(serialDesc, 3, IdDocSetDtoSerializer.INSTANCE, ((SdkStepDto) value).idDocSet);
        }
        composite.endStructure(serialDesc);
    }

    @Override
    @NotNull
    public KSerializer[] typeParametersSerializers() {
        return EmptySerializers.EMPTY;
    }
}
