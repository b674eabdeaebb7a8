/*
 * Converts IdDocSetDto to and from a structure of three optional, nullable string elements:
 * videoRequired, questionnaireDefId and captureMode. SdkStepDtoSerializer relies on this
 * serializer for its nested element at index 3, so the structure is usually encoded or decoded
 * inside an SdkStepDto. The descriptor name places the type under SdkStepDto. deserialize records
 * which elements arrived in a bit mask, and serialize omits null fields unless the encoder asks
 * for defaults.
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

public final class IdDocSetDtoSerializer implements GeneratedSerializer {

    public static final IdDocSetDtoSerializer INSTANCE;

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        IdDocSetDtoSerializer idDocSetDtoSerializer = new IdDocSetDtoSerializer();
        INSTANCE = idDocSetDtoSerializer;
        // The element count of 3 must match the three addElement calls, which give indices 0, 1
        // and 2 and mask bits 1, 2 and 4.
        SerialDescriptorBuilder serialDescriptorBuilder = new SerialDescriptorBuilder("com.ixrevan.sns.internal.features.data.repository.navigation.SdkStepDto.IdDocSetDto", idDocSetDtoSerializer, 3);
        // videoRequired is declared and handled as a nullable string everywhere in this
        // serializer, not as a Boolean.
        serialDescriptorBuilder.addElement("videoRequired", true);
        serialDescriptorBuilder.addElement("questionnaireDefId", true);
        serialDescriptorBuilder.addElement("captureMode", true);
        descriptor = serialDescriptorBuilder;
    }

    @Override
    @NotNull
    public KSerializer[] childSerializers() {
        // One StringSerializer reference is reused for all three nullable entries, which are
        // listed in descriptor index order.
        StringSerializer stringSerializer = StringSerializer.INSTANCE;
        return new KSerializer[]{NullableSerializerWrapper.nullable(stringSerializer), NullableSerializerWrapper.nullable(stringSerializer), NullableSerializerWrapper.nullable(stringSerializer)};
    }

    @Override
    public Object deserialize(@NotNull final Decoder decoder) {
        String videoRequired;
        String questionnaireDefId;
        String captureMode;
        SerialDescriptor serialDesc = descriptor;
        CompositeDecoder composite = decoder.beginStructure(serialDesc);
        int reading = 1;
        int mask = 0;
        videoRequired = null;
        questionnaireDefId = null;
        captureMode = null;
        // Elements may arrive in any order. Example: captureMode then videoRequired gives mask 4 |
        // 1 = 5, and questionnaireDefId stays null.
        while (reading != 0) {
            int index = composite.decodeElementIndex(serialDesc);
            if (index == -1) {
                reading = 0;
            } else if (index != 0) {
                if (index != 1) {
                    // Any index outside 0 to 2 returns null at once, and endStructure is never
                    // called.
                    if (index != 2) {
                        // unknown element index
                        com.appsflyer.internal.l.c(index);
                        return null;
                    }
                    // The value read so far is passed as the previous value, so a repeated
                    // captureMode replaces it while bit 4 stays set.
                    captureMode = (String) composite.decodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, captureMode);
                    mask |= 4;
                } else {
                    questionnaireDefId = (String) composite.decodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, questionnaireDefId);
                    mask |= 2;
                }
            } else {
                videoRequired = (String) composite.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, videoRequired);
                mask |= 1;
            }
        }
        composite.endStructure(serialDesc);
        // The mask lets the constructor tell which fields were present in the input.
        return new IdDocSetDto(mask, videoRequired, questionnaireDefId, captureMode);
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
        // Each field is checked on its own. An IdDocSetDto with all three fields null and defaults
        // not requested is written as an empty structure.
        if (composite.shouldEncodeElementDefault(serialDesc, 0) || ((IdDocSetDto) value).videoRequired != null) {
            composite.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, ((IdDocSetDto) value).videoRequired);
        }
        if (composite.shouldEncodeElementDefault(serialDesc, 1) || ((IdDocSetDto) value).questionnaireDefId != null) {
            composite.encodeNullableSerializableElement(serialDesc, 1, StringSerializer.INSTANCE, ((IdDocSetDto) value).questionnaireDefId);
        }
        if (composite.shouldEncodeElementDefault(serialDesc, 2) || ((IdDocSetDto) value).captureMode != null) {
            composite.encodeNullableSerializableElement(serialDesc, 2, StringSerializer.INSTANCE, ((IdDocSetDto) value).captureMode);
        }
        composite.endStructure(serialDesc);
    }

    @Override
    @NotNull
    public KSerializer[] typeParametersSerializers() {
        return EmptySerializers.EMPTY;
    }
}
