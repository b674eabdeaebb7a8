/*
 * Maps algorithm object identifiers to public-key converters and sends SubjectPublicKeyInfo
 * structures through that table. The static initializer fills registry once, when the class is
 * loaded, so it is complete before convertPublicKey can run. convertPublicKey reads the algorithm
 * identifier from the key info and hands the whole structure to the matching converter. Most
 * entries are KeyParserFactory instances built with an int, and some are added through
 * MathUtil.registerDefault. Another group uses DefaultKeyConverter, which unwraps the key bits
 * into one or two byte arrays and pairs them with a ParameterSet looked up by the same identifier.
 */
package unnamed;

import com.cardinalcommerce.dependencies.internal.bouncycastle.asn1.ASN1ObjectIdentifier;
import com.cardinalcommerce.dependencies.internal.bouncycastle.asn1.x509.SubjectPublicKeyInfo;
import com.cardinalcommerce.dependencies.internal.bouncycastle.pqc.asn1.PQCObjectIdentifiers;

import java.io.IOException;
import java.util.HashMap;

public final class PqcKeyFactory
{
    /**
     * Raw, public and mutable map from identifier to converter. Lookups use the key's equals and
     * hashCode, so an identifier equal to a registered one finds its converter even when it is a
     * different object. A second put for an equal key replaces the first converter.
     */
    public static final HashMap registry;

    public static PublicKeyParams convertPublicKey(SubjectPublicKeyInfo subjectPublicKeyInfo)
        throws IOException
    {
        // A null argument is reported through ErrorHelper.fail before any field of it is read;
        // null is returned only if that call comes back.
        if (subjectPublicKeyInfo == null)
        {
            ErrorHelper.fail("keyInfo argument null");
            return null;
        }
        // Only the algorithm part of this sequence picks the converter; the full key info is
        // passed on unchanged.
        ObjectIdentifierSequence objectIdentifierSequence = subjectPublicKeyInfo.getInstance;
        // The cast holds only while every value put in registry is a PublicKeyConverter; any other
        // value makes this line throw ClassCastException.
        PublicKeyConverter converter = (PublicKeyConverter)registry.get(objectIdentifierSequence.algorithm);
        if (converter != null)
        {
            return converter.convert(subjectPublicKeyInfo);
        } else
        {
            // An identifier with no entry is reported together with its value instead of being
            // skipped; null is returned only if that call comes back.
            ValueErrors.fail(objectIdentifierSequence.algorithm, "algorithm identifier in public key not recognised: ");
            return null;
        }
    }

    /**
     * Runs once when the class is initialised, so every entry exists before the first lookup. Each
     * put creates its own converter instance, and the order matters only if two keys are equal, in
     * which case the later put wins.
     */
    static 
    {
        registry = new HashMap();
        // Each KeyParserFactory receives the int shown; entries that share an int, such as these
        // two or the long kind2 run below, get converters constructed identically.
        registry.put(PQCObjectIdentifiers.h, new KeyParserFactory(5));
        registry.put(PQCObjectIdentifiers.i, new KeyParserFactory(5));
        registry.put(PQCObjectIdentifiers.c, new KeyParserFactory(7));
        registry.put(PQCObjectIdentifiers.d, new KeyParserFactory(17));
        registry.put(PQCObjectIdentifiers.e, new KeyParserFactory(11));
        registry.put(PQCObjectIdentifiers.f, new KeyParserFactory(3));
        // These AlternateOids identifiers reuse the ints 11 and 3 already given above, so their
        // converters are constructed the same way.
        registry.put(AlternateOids.kind11Oid, new KeyParserFactory(11));
        registry.put(AlternateOids.kind3Oid, new KeyParserFactory(3));
        registry.put(StandardOids.kind16Oid, new KeyParserFactory(16));
        registry.put(PQCObjectIdentifiers.b, new KeyParserFactory(13));
        // These identifiers are registered by MathUtil.registerDefault, which is handed the
        // registry itself, rather than by a direct put here.
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid1);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid2);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid3);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid4);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid5);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid6);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid7);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid8);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid9);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid10);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid11);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid12);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid13);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid14);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid15);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid16);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid17);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid18);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid19);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid20);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid21);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid22);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid23);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid24);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid25);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid26);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid27);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid28);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid29);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid30);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid31);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid32);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid33);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid34);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid35);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid36);
        MathUtil.registerDefault(registry, PqcOids.defaultConverterOid37);
        // From here on, each run of identifiers shares one int, but a new KeyParserFactory is
        // still built for every entry rather than shared.
        registry.put(PqcOids.kind12Oid1, new KeyParserFactory(12));
        registry.put(PqcOids.kind12Oid2, new KeyParserFactory(12));
        registry.put(PqcOids.kind12Oid3, new KeyParserFactory(12));
        registry.put(PqcOids.kind12Oid4, new KeyParserFactory(12));
        registry.put(PqcOids.kind12Oid5, new KeyParserFactory(12));
        registry.put(PqcOids.kind12Oid6, new KeyParserFactory(12));
        registry.put(PqcOids.kind12Oid7, new KeyParserFactory(12));
        registry.put(PqcOids.kind12Oid8, new KeyParserFactory(12));
        registry.put(PqcOids.kind12Oid9, new KeyParserFactory(12));
        registry.put(PqcOids.kind12Oid10, new KeyParserFactory(12));
        registry.put(PqcOids.kind10Oid1, new KeyParserFactory(10));
        registry.put(PqcOids.kind10Oid2, new KeyParserFactory(10));
        registry.put(PqcOids.kind10Oid3, new KeyParserFactory(10));
        registry.put(PqcOids.kind10Oid4, new KeyParserFactory(10));
        registry.put(PqcOids.kind10Oid5, new KeyParserFactory(10));
        registry.put(PqcOids.kind10Oid6, new KeyParserFactory(10));
        registry.put(PqcOids.kind2Oid1, new KeyParserFactory(2));
        registry.put(PqcOids.kind2Oid2, new KeyParserFactory(2));
        registry.put(PqcOids.kind2Oid3, new KeyParserFactory(2));
        registry.put(PqcOids.kind2Oid4, new KeyParserFactory(2));
        registry.put(PqcOids.kind2Oid5, new KeyParserFactory(2));
        registry.put(PqcOids.kind2Oid6, new KeyParserFactory(2));
        registry.put(PqcOids.kind2Oid7, new KeyParserFactory(2));
        registry.put(PqcOids.kind2Oid8, new KeyParserFactory(2));
        registry.put(PqcOids.kind2Oid9, new KeyParserFactory(2));
        registry.put(PqcOids.kind2Oid10, new KeyParserFactory(2));
        registry.put(PqcOids.kind2Oid11, new KeyParserFactory(2));
        registry.put(PqcOids.kind2Oid12, new KeyParserFactory(2));
        registry.put(PqcOids.kind2Oid13, new KeyParserFactory(2));
        registry.put(PqcOids.kind2Oid14, new KeyParserFactory(2));
        registry.put(PqcOids.kind2Oid15, new KeyParserFactory(2));
        registry.put(PqcOids.kind2Oid16, new KeyParserFactory(2));
        registry.put(PqcOids.kind2Oid17, new KeyParserFactory(2));
        registry.put(PqcOids.kind2Oid18, new KeyParserFactory(2));
        registry.put(PqcOids.kind4Oid1, new KeyParserFactory(4));
        registry.put(PqcOids.kind4Oid2, new KeyParserFactory(4));
        registry.put(PqcOids.kind4Oid3, new KeyParserFactory(4));
        registry.put(PqcOids.kind4Oid4, new KeyParserFactory(4));
        registry.put(PqcOids.kind4Oid5, new KeyParserFactory(4));
        registry.put(PqcOids.kind4Oid6, new KeyParserFactory(4));
        registry.put(PqcOids.kind4Oid7, new KeyParserFactory(4));
        registry.put(PqcOids.kind4Oid8, new KeyParserFactory(4));
        registry.put(PqcOids.kind4Oid9, new KeyParserFactory(4));
        registry.put(PqcOids.kind4Oid10, new KeyParserFactory(4));
        registry.put(PqcOids.kind4Oid11, new KeyParserFactory(4));
        registry.put(PqcOids.kind4Oid12, new KeyParserFactory(4));
        registry.put(PqcOids.kind0Oid1, new KeyParserFactory(0));
        registry.put(PqcOids.kind0Oid2, new KeyParserFactory(0));
        registry.put(PqcOids.kind0Oid3, new KeyParserFactory(0));
        registry.put(PqcOids.kind0Oid4, new KeyParserFactory(0));
        registry.put(PqcOids.kind1Oid1, new KeyParserFactory(1));
        registry.put(PqcOids.kind1Oid2, new KeyParserFactory(1));
        registry.put(PqcOids.kind15Oid1, new KeyParserFactory(15));
        registry.put(PqcOids.kind15Oid2, new KeyParserFactory(15));
        registry.put(PqcOids.kind15Oid3, new KeyParserFactory(15));
        registry.put(PqcOids.kind15Oid4, new KeyParserFactory(15));
        registry.put(PqcOids.kind15Oid5, new KeyParserFactory(15));
        registry.put(PqcOids.kind15Oid6, new KeyParserFactory(15));
        registry.put(PqcOids.kind19Oid1, new KeyParserFactory(19));
        registry.put(PqcOids.kind19Oid2, new KeyParserFactory(19));
        registry.put(PqcOids.kind19Oid3, new KeyParserFactory(19));
        registry.put(PqcOids.kind19Oid4, new KeyParserFactory(19));
        registry.put(PqcOids.kind19Oid5, new KeyParserFactory(19));
        registry.put(PqcOids.kind19Oid6, new KeyParserFactory(19));
        registry.put(PqcOids.kind14Oid1, new KeyParserFactory(14));
        registry.put(PqcOids.kind14Oid2, new KeyParserFactory(14));
        registry.put(PqcOids.kind14Oid3, new KeyParserFactory(14));
        registry.put(PqcOids.kind14Oid4, new KeyParserFactory(14));
        registry.put(PqcOids.kind14Oid5, new KeyParserFactory(14));
        registry.put(PqcOids.kind14Oid6, new KeyParserFactory(14));
        // These six identifiers use DefaultKeyConverter, whose convert works only from the key
        // info's algorithm identifier and key bits, looking up the ParameterSet in
        // ParameterSetTables.byOid.
        registry.put(PqcOids.octetKeyOid1, new DefaultKeyConverter(0));
        registry.put(PqcOids.octetKeyOid2, new DefaultKeyConverter(0));
        registry.put(PqcOids.octetKeyOid3, new DefaultKeyConverter(0));
        registry.put(PqcOids.octetKeyOid4, new DefaultKeyConverter(0));
        registry.put(PqcOids.octetKeyOid5, new DefaultKeyConverter(0));
        registry.put(PqcOids.octetKeyOid6, new DefaultKeyConverter(0));
        registry.put(PqcOids.kind8Oid1, new KeyParserFactory(8));
        registry.put(PqcOids.kind8Oid2, new KeyParserFactory(8));
        registry.put(PqcOids.kind8Oid3, new KeyParserFactory(8));
        registry.put(PqcOids.kind9Oid1, new KeyParserFactory(9));
        registry.put(PqcOids.kind9Oid2, new KeyParserFactory(9));
        registry.put(PqcOids.kind9Oid3, new KeyParserFactory(9));
        registry.put(PqcOids.kind18Oid1, new KeyParserFactory(18));
        registry.put(PqcOids.kind18Oid2, new KeyParserFactory(18));
        registry.put(PqcOids.kind18Oid3, new KeyParserFactory(18));
        registry.put(PqcOids.kind18Oid4, new KeyParserFactory(18));
        registry.put(PqcOids.kind18Oid5, new KeyParserFactory(18));
        registry.put(PqcOids.kind18Oid6, new KeyParserFactory(18));
    }

    /**
     * Converter for keys whose bits hold an encoded octet string or a sequence of two; neither
     * constructor stores anything, so all instances behave the same.
     */
    public static final class DefaultKeyConverter extends PublicKeyConverter
    {

        public DefaultKeyConverter()
        {
        }

        public DefaultKeyConverter(int i)
        {
        }

        /**
         * Parses the key bits as an encoding and builds EncodedPublicKeyParams from the result.
         * Example: bits encoding a two-element sequence of octet strings give params holding both
         * byte arrays in order; bits encoding one octet string give params holding that array;
         * bits whose parse throws IOException give params holding the raw bit-string bytes.
         */
        public static EncodedPublicKeyParams convertKey(ParameterSet parameterSet, BitStringValue keyBits)
        {
            try
            {
                ou7 asn1primitive = ou7.getSDKVersion(keyBits.getBytes());
                // a sequence carries two octet strings, otherwise a single one
                if (asn1primitive instanceof mt7)
                {
                    mt7 asn1sequence = mt7.configure(asn1primitive);
                    // Only elements 0 and 1 are read, so any further elements are ignored, and
                    // each of the two must convert through OctetStringValue2.from.
                    return new EncodedPublicKeyParams(parameterSet, OctetStringValue2.from(asn1sequence.getInstance(0)).octets, OctetStringValue2.from(asn1sequence.getInstance(1)).octets);
                }
                byte encoded[] = OctetStringValue2.from(asn1primitive).octets;
                return new EncodedPublicKeyParams(parameterSet, encoded);
            }
            catch (IOException ioexception)
            {
                // Only an IOException leads to this fallback, which takes the bit-string content
                // itself as the key encoding; other exceptions from the conversions propagate to
                // the caller.
                return new EncodedPublicKeyParams(parameterSet, keyBits.getBytes());
            }
        }

        @Override
        public final PublicKeyParams convert(SubjectPublicKeyInfo subjectPublicKeyInfo)
        {
            ASN1ObjectIdentifier asn1objectidentifier = subjectPublicKeyInfo.getInstance.algorithm;
            // If byOid has no entry for the identifier, null is passed as the ParameterSet; the
            // key bits come from the key info's configure field.
            return convertKey((ParameterSet)ParameterSetTables.byOid.get(asn1objectidentifier), subjectPublicKeyInfo.configure);
        }
    }

}
