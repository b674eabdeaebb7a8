/*
 * Converts ApplicantReviewDto to and from a structured encoding that has one optional, nullable
 * string element, levelName. The static initializer builds a single descriptor that every call
 * shares. deserialize walks the element indices the reader reports, records which ones arrived in
 * a bit mask, and passes that mask to the DTO constructor. serialize writes levelName only when it
 * is non-null or when the encoder asks for default values, so the same descriptor drives both
 * directions.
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

public final class ApplicantReviewDtoSerializer implements GeneratedSerializer {

    /**
     * Assigned in the static block before the descriptor is built, because the descriptor builder
     * takes this instance as its serializer argument.
     */
    public static final ApplicantReviewDtoSerializer INSTANCE;

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        ApplicantReviewDtoSerializer applicantReviewDtoSerializer = new ApplicantReviewDtoSerializer();
        INSTANCE = applicantReviewDtoSerializer;
        // The final argument, 1, is the element count and must match the number of addElement
        // calls that follow.
        SerialDescriptorBuilder serialDescriptorBuilder = new SerialDescriptorBuilder("com.ixrevan.sns.internal.features.data.repository.navigation.ApplicantReviewDto", applicantReviewDtoSerializer, 1);
        // The element gets index 0, and true marks it optional. If input lacks it,
        // decodeElementIndex returns -1 straight away and the DTO is built with mask 0 and
        // levelName null.
        serialDescriptorBuilder.addElement("levelName", true);
        descriptor = serialDescriptorBuilder;
    }

    @Override
    @NotNull
    public KSerializer[] childSerializers() {
        return new KSerializer[]{NullableSerializerWrapper.nullable(StringSerializer.INSTANCE)};
    }

    @Override
    public Object deserialize(@NotNull final Decoder decoder) {
        SerialDescriptor serialDesc = descriptor;
        CompositeDecoder composite = decoder.beginStructure(serialDesc);
        int reading = 1;
        int mask = 0;
        String levelName = null;
        while (reading != 0) {
            // A result of -1 ends the loop, 0 selects levelName, and any other index stops
            // decoding with a null result before endStructure is reached.
            int index = composite.decodeElementIndex(serialDesc);
            if (index == -1) {
                reading = 0;
            } else {
                if (index != 0) {
                    // unknown element index
                    com.appsflyer.internal.l.c(index);
                    return null;
                }
                // The value read so far is passed as the previous value. If levelName repeats, the
                // variable takes the later call's result.
                levelName = (String) composite.decodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, levelName);
                // Plain assignment works here because bit 0 is the only bit. A repeated levelName
                // leaves the mask at 1.
                mask = 1;
            }
        }
        composite.endStructure(serialDesc);
        return new ApplicantReviewDto(mask, levelName);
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
        // If levelName is null and defaults are not requested, the element is skipped and the
        // output has no levelName at all. A non-null value is always written.
        if (composite.shouldEncodeElementDefault(serialDesc, 0) || ((ApplicantReviewDto) value).levelName != null) {
            composite.encodeNullableSerializableElement(serialDesc, 0, StringSerializer.INSTANCE, ((ApplicantReviewDto) value).levelName);
        }
        composite.endStructure(serialDesc);
    }

    @Override
    @NotNull
    public KSerializer[] typeParametersSerializers() {
        return EmptySerializers.EMPTY;
    }
}
