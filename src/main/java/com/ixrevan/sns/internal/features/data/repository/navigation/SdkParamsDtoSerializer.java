/*
 * Converts SdkParamsDto to and from a structure of four optional, nullable elements: two maps, an
 * EKycConfigDto and a Boolean. The serializers for the two maps are not held here. They come from
 * slots 0 and 1 of SdkParamsDto.lazySerializers and are resolved through getValue each time they
 * are needed. The EKycConfigDto goes through EKycConfigSerializer, and the Boolean goes through
 * BooleanSerializer. Decoding sets one mask bit per element present, and encoding leaves out null
 * fields unless the encoder asks for defaults.
 */
package com.ixrevan.sns.internal.features.data.repository.navigation;

import com.ixrevan.sns.internal.features.data.model.common.remote.EKycConfigDto;
import com.ixrevan.sns.internal.features.data.model.common.remote.EKycConfigSerializer;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

import unnamed.BooleanSerializer;
import unnamed.CompositeEncoder;
import unnamed.EmptySerializers;
import unnamed.GeneratedSerializer;
import unnamed.KSerializer;
import unnamed.Lazy;
import unnamed.NullableSerializerWrapper;
import unnamed.SchemaDescriptor;
import unnamed.SerialDescriptorBuilder;
import unnamed.TypedValueAccessor;
import unnamed.ValueReader;
import unnamed.ValueWriter;

public final class SdkParamsDtoSerializer implements GeneratedSerializer {

    public static final SdkParamsDtoSerializer INSTANCE;

    @NotNull
    private static final SchemaDescriptor descriptor;

    static {
        SdkParamsDtoSerializer sdkParamsDtoSerializer = new SdkParamsDtoSerializer();
        INSTANCE = sdkParamsDtoSerializer;
        // The element count of 4 must match the four addElement calls below, whose order gives
        // indices 0 to 3.
        SerialDescriptorBuilder serialDescriptorBuilder = new SerialDescriptorBuilder("com.ixrevan.sns.internal.features.data.repository.navigation.SdkParamsDto", sdkParamsDtoSerializer, 4);
        // documentsByCountries is index 0 and mask bit 1. tinCountryInfo is index 1 and bit 2.
        // eKycConfig is index 2 and bit 4. passiveLiveness is index 3 and bit 8.
        serialDescriptorBuilder.addElement("documentsByCountries", true);
        serialDescriptorBuilder.addElement("tinCountryInfo", true);
        serialDescriptorBuilder.addElement("eKycConfig", true);
        serialDescriptorBuilder.addElement("passiveLiveness", true);
        descriptor = serialDescriptorBuilder;
    }

    @Override
    @NotNull
    public KSerializer[] childSerializers() {
        Lazy[] lazySerializers;
        // Slot 0 holds the serializer for documentsByCountries and slot 1 the one for
        // tinCountryInfo. Their order must match the descriptor indices.
        lazySerializers = SdkParamsDto.lazySerializers;
        // Each map serializer is taken from its Lazy with getValue and then wrapped as nullable,
        // the same way as the other two elements.
        return new KSerializer[]{NullableSerializerWrapper.nullable((KSerializer) lazySerializers[0].getValue()), NullableSerializerWrapper.nullable((KSerializer) lazySerializers[1].getValue()), NullableSerializerWrapper.nullable(EKycConfigSerializer.INSTANCE), NullableSerializerWrapper.nullable(BooleanSerializer.INSTANCE)};
    }

    @Override
    public Object deserialize(@NotNull final ValueReader decoder) {
        Map documentsByCountries;
        Map tinCountryInfo;
        EKycConfigDto eKycConfigDto;
        Boolean passiveLiveness;
        SchemaDescriptor serialDesc = descriptor;
        TypedValueAccessor composite = decoder.beginStructure(serialDesc);
        // The array is read once per call, and the same slots are used when the map elements are
        // decoded inside the loop.
        Lazy[] lazySerializers = SdkParamsDto.lazySerializers;
        int reading = 1;
        int mask = 0;
        documentsByCountries = null;
        tinCountryInfo = null;
        eKycConfigDto = null;
        passiveLiveness = null;
        while (reading != 0) {
            // Elements may arrive in any order. Example: passiveLiveness followed by
            // documentsByCountries gives mask 8 | 1 = 9, and the other two fields stay null.
            int index = composite.decodeElementIndex(serialDesc);
            if (index == -1) {
                reading = 0;
            } else if (index != 0) {
                if (index != 1) {
                    if (index != 2) {
                        // Any index other than 0 to 3 returns null right away, without ending the
                        // structure.
                        if (index != 3) {
                            // unknown element index
                            com.appsflyer.internal.l.c(index);
                            return null;
                        }
                        passiveLiveness = (Boolean) composite.decodeNullableSerializableElement(serialDesc, 3, BooleanSerializer.INSTANCE, passiveLiveness);
                        mask |= 8;
                    } else {
                        eKycConfigDto = (EKycConfigDto) composite.decodeNullableSerializableElement(serialDesc, 2, EKycConfigSerializer.INSTANCE, eKycConfigDto);
                        mask |= 4;
                    }
                } else {
                    // This uses the slot 1 serializer, the same one childSerializers reports for
                    // index 1.
                    tinCountryInfo = (Map) composite.decodeNullableSerializableElement(serialDesc, 1, (KSerializer) lazySerializers[1].getValue(), tinCountryInfo);
                    mask |= 2;
                }
            } else {
                // This uses the slot 0 serializer. The value decoded so far is passed as the
                // previous value.
                documentsByCountries = (Map) composite.decodeNullableSerializableElement(serialDesc, 0, (KSerializer) lazySerializers[0].getValue(), documentsByCountries);
                mask |= 1;
            }
        }
        composite.endStructure(serialDesc);
        // The mask lets the constructor tell which fields came from the input.
        return new SdkParamsDto(mask, documentsByCountries, tinCountryInfo, eKycConfigDto, passiveLiveness);
    }

    @Override
    @NotNull
    public SchemaDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public void serialize(@NotNull final ValueWriter encoder, @NotNull final Object value) {
        SchemaDescriptor serialDesc = descriptor;
        CompositeEncoder composite = encoder.beginStructure(serialDesc);
        // The same lazily resolved map serializers are used here, so encoded maps match what
        // deserialize expects.
        Lazy[] lazySerializers = SdkParamsDto.lazySerializers;
        if (composite.shouldEncodeElementDefault(serialDesc) || ((SdkParamsDto) value).documentsByCountries != null) {
            composite.encodeNullableSerializableElement(serialDesc, 0, (KSerializer) lazySerializers[0].getValue(), ((SdkParamsDto) value).documentsByCountries);
        }
        if (composite.shouldEncodeElementDefault(serialDesc) || ((SdkParamsDto) value).tinCountryInfo != null) {
            composite.encodeNullableSerializableElement(serialDesc, 1, (KSerializer) lazySerializers[1].getValue(), ((SdkParamsDto) value).tinCountryInfo);
        }
        // The DTO field is eKycConfig, while the local in deserialize is named eKycConfigDto. Both
        // refer to element index 2.
        if (composite.shouldEncodeElementDefault(serialDesc) || ((SdkParamsDto) value).eKycConfig != null) {
            composite.encodeNullableSerializableElement(serialDesc, 2, EKycConfigSerializer.INSTANCE, ((SdkParamsDto) value).eKycConfig);
        }
        // A null passiveLiveness is left out unless the encoder asks for defaults.
        if (composite.shouldEncodeElementDefault(serialDesc) || ((SdkParamsDto) value).passiveLiveness != null) {
            composite.encodeNullableSerializableElement(serialDesc, 3, BooleanSerializer.INSTANCE, ((SdkParamsDto) value).passiveLiveness);
        }
        composite.endStructure(serialDesc);
    }

    @Override
    @NotNull
    public KSerializer[] typeParametersSerializers() {
        return EmptySerializers.EMPTY;
    }
}
