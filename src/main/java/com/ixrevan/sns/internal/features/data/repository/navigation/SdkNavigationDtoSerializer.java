/*
 * Converts SdkNavigationDto to and from a structure of three optional, nullable Boolean flags:
 * canGoBack, canGoForward and canSkip. The descriptor is built once in the static block, and its
 * element order fixes the indices that both deserialize and serialize rely on. deserialize
 * collects whichever flags appear, in any order, and sets one mask bit per flag before calling the
 * DTO constructor. serialize leaves out null flags unless the encoder asks for defaults.
 */
package com.ixrevan.sns.internal.features.data.repository.navigation;

import org.jetbrains.annotations.NotNull;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.encoding.CompositeEncoder;
import unnamed.EmptySerializers;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.KSerializer;
import unnamed.NullableSerializerWrapper;
import kotlinx.serialization.descriptors.SerialDescriptor;
import unnamed.SerialDescriptorBuilder;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.encoding.Encoder;

public final class SdkNavigationDtoSerializer implements GeneratedSerializer {

    public static final SdkNavigationDtoSerializer INSTANCE;

    @NotNull
    private static final SerialDescriptor descriptor;

    static {
        SdkNavigationDtoSerializer sdkNavigationDtoSerializer = new SdkNavigationDtoSerializer();
        INSTANCE = sdkNavigationDtoSerializer;
        // The element count of 3 must equal the number of addElement calls, and the call order
        // assigns indices 0, 1 and 2.
        SerialDescriptorBuilder serialDescriptorBuilder = new SerialDescriptorBuilder("com.ixrevan.sns.internal.features.data.repository.navigation.SdkNavigationDto", sdkNavigationDtoSerializer, 3);
        // canGoBack is index 0 and mask bit 1. canGoForward is index 1 and bit 2. canSkip is index
        // 2 and bit 4. All three are marked optional.
        serialDescriptorBuilder.addElement("canGoBack", true);
        serialDescriptorBuilder.addElement("canGoForward", true);
        serialDescriptorBuilder.addElement("canSkip", true);
        descriptor = serialDescriptorBuilder;
    }

    @Override
    @NotNull
    public KSerializer[] childSerializers() {
        // The array is in descriptor index order, and each Boolean is wrapped as nullable to match
        // the nullable decode and encode calls used for every flag.
        return new KSerializer[]{NullableSerializerWrapper.nullable(BooleanSerializer.INSTANCE), NullableSerializerWrapper.nullable(BooleanSerializer.INSTANCE), NullableSerializerWrapper.nullable(BooleanSerializer.INSTANCE)};
    }

    @Override
    public Object deserialize(@NotNull final Decoder decoder) {
        Boolean canGoBack;
        Boolean canGoForward;
        Boolean canSkip;
        SerialDescriptor serialDesc = descriptor;
        CompositeDecoder composite = decoder.beginStructure(serialDesc);
        int reading = 1;
        int mask = 0;
        canGoBack = null;
        canGoForward = null;
        canSkip = null;
        // The loop runs until decodeElementIndex returns -1, and each element ORs in its own bit.
        // Example: input with canSkip then canGoBack gives mask 4 | 1 = 5, and canGoForward stays
        // null.
        while (reading != 0) {
            int index = composite.decodeElementIndex(serialDesc);
            if (index == -1) {
                reading = 0;
            } else if (index != 0) {
                if (index != 1) {
                    // Index 3 or above returns null at once, before endStructure is called.
                    if (index != 2) {
                        // unknown element index
                        com.appsflyer.internal.l.c(index);
                        return null;
                    }
                    // The value read so far is passed as the previous value, so a repeated canSkip
                    // replaces the variable while bit 4 stays set.
                    canSkip = (Boolean) composite.decodeNullableSerializableElement(serialDesc, 2, BooleanSerializer.INSTANCE, canSkip);
                    mask |= 4;
                } else {
                    canGoForward = (Boolean) composite.decodeNullableSerializableElement(serialDesc, 1, BooleanSerializer.INSTANCE, canGoForward);
                    mask |= 2;
                }
            } else {
                canGoBack = (Boolean) composite.decodeNullableSerializableElement(serialDesc, 0, BooleanSerializer.INSTANCE, canGoBack);
                mask |= 1;
            }
        }
        // endStructure is reached only after the reader reports -1.
        composite.endStructure(serialDesc);
        return new SdkNavigationDto(mask, canGoBack, canGoForward, canSkip);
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
        // Each flag is checked on its own. A DTO with all three flags null and defaults not
        // requested produces an empty structure.
        if (composite.shouldEncodeElementDefault(serialDesc, 0) || ((SdkNavigationDto) value).canGoBack != null) {
            composite.encodeNullableSerializableElement(serialDesc, 0, BooleanSerializer.INSTANCE, ((SdkNavigationDto) value).canGoBack);
        }
        if (composite.shouldEncodeElementDefault(serialDesc, 1) || ((SdkNavigationDto) value).canGoForward != null) {
            composite.encodeNullableSerializableElement(serialDesc, 1, BooleanSerializer.INSTANCE, ((SdkNavigationDto) value).canGoForward);
        }
        if (composite.shouldEncodeElementDefault(serialDesc, 2) || ((SdkNavigationDto) value).canSkip != null) {
            composite.encodeNullableSerializableElement(serialDesc, 2, BooleanSerializer.INSTANCE, ((SdkNavigationDto) value).canSkip);
        }
        composite.endStructure(serialDesc);
    }

    @Override
    @NotNull
    public KSerializer[] typeParametersSerializers() {
        return EmptySerializers.EMPTY;
    }
}
