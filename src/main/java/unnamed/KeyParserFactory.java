/*
 * Turns a SubjectPublicKeyInfo into a public-key object for one key family, chosen once by the
 * category passed to the constructor. createKeyParameters switches on that category. Most branches
 * unwrap the key field as an octet string and pair its contents with parameters looked up in a
 * KeyAlgorithms table by the algorithm OID. Other branches read structured parameters, fall back
 * to the raw key bytes when parsing throws, or decode fixed layouts with checked lengths. An
 * instance holds nothing but the category, so one instance can serve any number of calls.
 */
package unnamed;

import com.cardinalcommerce.dependencies.internal.bouncycastle.asn1.ASN1ObjectIdentifier;
import com.cardinalcommerce.dependencies.internal.bouncycastle.asn1.x509.SubjectPublicKeyInfo;

import java.io.IOException;
import java.lang.reflect.Array;

public final class KeyParserFactory extends PublicKeyInfoConverter {
    /**
     * Chooses the branch in createKeyParameters: values 0 to 18 each have their own branch, and
     * every other value, negatives included, takes the default linear branch.
     */
    public final int category;

    public KeyParserFactory(int category) {
        super();
        this.category = category;
    }

    @Override
    public final PublicKeyParameters createKeyParameters(SubjectPublicKeyInfo info) throws IOException {
        int category = this.category;
        // These locals start as null, and some branches return them unchanged. That happens when a
        // reporting helper such as Preconditions.failNull or
        // CameraCallbackHelper.throwIllegalArgument returns instead of throwing, so callers can
        // then get null back.
        LayeredPublicKey keyParams = null;
        SplitKeyInfo splitInfo = null;
        CodeKeyInfo valueRecord = null;
        HybridKeyInfo hybridInfo = null;
        CategoryPublicKey categoryKey = null;
        MultiTreePublicKey multiTreeKey = null;
        DigestKeyInfo digestInfo = null;
        TreePublicKey treeKey = null;
        switch (category) {
            case 0:
                {
                    // The key field bytes are read as a primitive and viewed as an octet string,
                    // and its init contents become the key material. The OID in
                    // info.getInstance.Cardinal picks the compact parameters.
                    byte[] initBytes = EncodedOctets.configure(EncodedPrimitive.getSDKVersion(info.configure.cca_continue())).init;
                    ASN1ObjectIdentifier identifier = info.getInstance.Cardinal;
                    CompactParameters compactParams = (CompactParameters) KeyAlgorithms.compactParameters.get(identifier);
                    return new CompactPublicKey(compactParams, initBytes);
                }
            case 1:
                {

                        // This branch reads the raw key field bytes directly, with no octet-string
                        // unwrap.
                        byte[] bytes = info.configure.cca_continue();
                        ASN1ObjectIdentifier identifier = info.getInstance.Cardinal;
                        PrefixedParameters prefixedParams = (PrefixedParameters) KeyAlgorithms.prefixedParameters.get(identifier);
                        // Drops the first byte: the copy starts at index 1 and takes at most
                        // bytes.length - 1 bytes, so a 33-byte field gives up to 32 key bytes.
                        int len = ByteArrays.lengthBetween(1, bytes.length);
                        byte[] keyBytes = new byte[len];
                        System.arraycopy(bytes, 1, keyBytes, 0, Math.min(bytes.length - 1, len));
                        PrefixedPublicKey publicKey = new PrefixedPublicKey(false, prefixedParams);
                        publicKey.encoding = ByteArrays.cloneArray(keyBytes);
                        return publicKey;
                }
            case 2:
                {
                    // Uses the same unwrap as case 0, except that the primitive is first read as a
                    // sequence, and its element 0 is the octet string that holds the key.
                    byte[] initBytes = EncodedOctets.configure(EncodedSequence.configure(EncodedPrimitive.getSDKVersion(info.configure.cca_continue())).getInstance(0)).init;
                        ASN1ObjectIdentifier identifier = info.getInstance.Cardinal;
                        SequenceParameters sequenceParams = (SequenceParameters) KeyAlgorithms.sequenceParameters.get(identifier);
                        return new SequencePublicKey(sequenceParams, initBytes);
                }
            case 3:
                {
                    // The parameters of the algorithm identifier decide the layout. A TreeKeyInfo,
                    // given directly or built from a sequence, means the parameters are explicit.
                    // No parameters at all means the parameter set is named inside the key bytes.
                    EncodableValue cca_continue = info.getInstance.cca_continue;
                    TreeKeyInfo challenge;
                    if (cca_continue instanceof TreeKeyInfo) {
                        challenge = (TreeKeyInfo) cca_continue;
                    } else if (cca_continue != null) {
                        EncodedSequence sequence = EncodedSequence.configure(cca_continue);
                        challenge = new TreeKeyInfo(sequence);
                    } else {
                        challenge = null;
                    }

                    if (challenge != null) {

                            // With explicit parameters, the key field is a sequence read as
                            // TreeKeyValues. The tree parameters combine challenge.init and
                            // challenge.configure with the digest that KeyAlgorithms.treeDigest
                            // maps from the parameters' own OID.
                            ASN1ObjectIdentifier identifier = challenge.getInstance.Cardinal;
                            EncodedPrimitive sdkVersion = EncodedPrimitive.getSDKVersion(info.configure.cca_continue());
                            TreeKeyValues keyValues;
                            if (sdkVersion != null) {
                                EncodedSequence sequence = EncodedSequence.configure(sdkVersion);
                                keyValues = new TreeKeyValues(sequence);
                            } else {
                                keyValues = null;
                            }
                            TreeParameters treeParams = new TreeParameters(challenge.init, challenge.configure, KeyAlgorithms.treeDigest(identifier));
                            TreeKeyBuilder builder = new TreeKeyBuilder(treeParams);
                            byte[] keyBytes = ByteArrays.cloneArray(keyValues.configure);
                            // Both value arrays must be present. A missing one goes to
                            // Preconditions.failNull with the message in == null, and if that call
                            // returns, treeKey stays null and null is returned.
                            if (keyBytes != null) {
                                // The builder gets its own arraycopy of the array, kept apart from
                                // keyBytes.
                                byte[] copy1 = new byte[keyBytes.length];
                                System.arraycopy(keyBytes, 0, copy1, 0, keyBytes.length);
                                builder.primaryBytes = copy1;
                                byte[] copy2 = ByteArrays.cloneArray(keyValues.cca_continue);
                                if (copy2 != null) {
                                    byte[] copy3 = new byte[copy2.length];
                                    System.arraycopy(copy2, 0, copy3, 0, copy2.length);
                                    builder.secondaryBytes = copy3;
                                    treeKey = new TreePublicKey(builder, (byte) 0);
                                } else {
                                    Preconditions.failNull("in == null");
                                }
                            } else {
                                Preconditions.failNull("in == null");
                            }
                    } else {

                        // Without parameters, the int that BigEndian.readInt reads at offset 0 of
                        // the octet string is the key used in TreeParameters.byId.
                        byte[] initBytes = EncodedOctets.configure(EncodedPrimitive.getSDKVersion(info.configure.cca_continue())).init;
                        int parameterId = BigEndian.readInt(0, initBytes);
                        TreeParameters treeParams = (TreeParameters) TreeParameters.byId.get(parameterId);
                        TreeKeyBuilder builder = new TreeKeyBuilder(treeParams);
                        byte[] bytes = new byte[initBytes.length];
                        // The builder's encodedBytes gets a fresh copy of the whole octet string,
                        // with the leading id bytes kept.
                        System.arraycopy(initBytes, 0, bytes, 0, initBytes.length);
                        builder.encodedBytes = bytes;
                        treeKey = new TreePublicKey(builder, (byte) 0);
                    }
                    return treeKey;
                }
            case 4:
                {
                        // Compressed keys use the same octet-string unwrap and OID lookup as case
                        // 0.
                        byte[] initBytes = EncodedOctets.configure(EncodedPrimitive.getSDKVersion(info.configure.cca_continue())).init;
                        ASN1ObjectIdentifier identifier = info.getInstance.Cardinal;
                        CompressedParameters compressedParams = (CompressedParameters) KeyAlgorithms.compressedParameters.get(identifier);
                        return new CompressedPublicKey(compressedParams, initBytes);
                }
            case 5:
                {
                        KeyAlgorithm getInstance = info.getInstance;
                        // The security category comes from KeyAlgorithms.securityCategories for
                        // the OID. If the OID has no entry, unboxing the missing value with
                        // intValue throws NullPointerException.
                        int securityCategory = ((Integer) KeyAlgorithms.securityCategories.get(getInstance.Cardinal)).intValue();
                        // The raw key field bytes are the key here; no octet-string unwrap is
                        // applied.
                        byte[] bytes = info.configure.cca_continue();
                        CategoryPublicKey fwResult = new CategoryPublicKey(false);
                        int length = bytes.length;
                        int expectedLength;
                        // Only categories 5 and 6 are accepted, each with one exact byte length:
                        // 14880 for 5 and 38432 for 6. A 14880-byte key under category 6 is
                        // therefore rejected as an invalid size.
                        if (securityCategory != 5) {
                            if (securityCategory != 6) {
                                // If throwIllegalArgument returns instead of throwing, this branch
                                // returns categoryKey, which is still null.
                                CameraCallbackHelper.throwIllegalArgument("unknown security category: ".concat(String.valueOf(securityCategory)));
                                return categoryKey;
                            }
                            expectedLength = 38432;
                        } else {
                            expectedLength = 14880;
                        }
                        if (length == expectedLength) {
                            fwResult.category = securityCategory;
                            fwResult.keyData = ByteArrays.cloneArray(bytes);
                            categoryKey = fwResult;
                        } else {
                            CameraCallbackHelper.throwIllegalArgument("invalid key size for security category");
                        }
                        return categoryKey;
                }
            case 6:
                {
                        // Same unwrap and OID lookup as case 0, followed by a fixed prefix strip.
                        byte[] initBytes = EncodedOctets.configure(EncodedPrimitive.getSDKVersion(info.configure.cca_continue())).init;
                        ASN1ObjectIdentifier identifier = info.getInstance.Cardinal;
                        OffsetParameters offsetParams = (OffsetParameters) KeyAlgorithms.offsetParameters.get(identifier);
                        // Skips four leading bytes: the copy starts at index 4 and takes at most
                        // initBytes.length - 4 bytes, so a 100-byte octet string gives up to 96
                        // key bytes.
                        int len = ByteArrays.lengthBetween(4, initBytes.length);
                        byte[] bytes = new byte[len];
                        System.arraycopy(initBytes, 4, bytes, 0, Math.min(initBytes.length - 4, len));
                        return new OffsetPublicKey(offsetParams, bytes);
                }
            case 7:
                {
                        // This branch reads the key field through configure() instead of
                        // cca_continue() and passes those bytes on without unwrapping them.
                        byte[] bytes = info.configure.configure();
                        EncodableValue cca_continue = info.getInstance.cca_continue;
                        // digestInfo stays null when the algorithm identifier has no parameters,
                        // and treeDigestName then receives that null.
                        if (cca_continue instanceof DigestKeyInfo) {
                            digestInfo = (DigestKeyInfo) cca_continue;
                        } else if (cca_continue != null) {
                            EncodedSequence sequence = EncodedSequence.configure(cca_continue);
                            digestInfo = new DigestKeyInfo(sequence);
                        }
                        String name = KeyAlgorithms.treeDigestName(digestInfo);
                        return new DigestPublicKey(bytes, name);
                }
            case 8:
                {
                    CountdownStore countdown;
                    try {
                        // First tries to read the key field as an octet string. If any step throws
                        // IOException, the catch rebuilds the key from the raw key field bytes,
                        // using parameters looked up by the same OID.
                        byte[] initBytes = EncodedOctets.configure(EncodedPrimitive.getSDKVersion(info.configure.cca_continue())).init;
                        ASN1ObjectIdentifier identifier = info.getInstance.Cardinal;
                        StoreParameters storeParams = (StoreParameters) KeyAlgorithms.storeParameters.get(identifier);
                        countdown = new CountdownStore(storeParams, initBytes);
                    } catch (IOException e) {
                        byte[] bytes = info.configure.cca_continue();
                        ASN1ObjectIdentifier identifier = info.getInstance.Cardinal;
                        StoreParameters storeParams = (StoreParameters) KeyAlgorithms.storeParameters.get(identifier);
                        countdown = new CountdownStore(storeParams, bytes);
                    }

                    return countdown;
                }
            case 9:
                {
                    WrappedPublicKey wrappedKey;
                    try {
                        // Same attempt as case 8, but here any Exception, not just IOException,
                        // leads to the raw-bytes fallback.
                        byte[] initBytes = EncodedOctets.configure(EncodedPrimitive.getSDKVersion(info.configure.cca_continue())).init;
                        ASN1ObjectIdentifier identifier = info.getInstance.Cardinal;
                        WrappedParameters wrappedParams = (WrappedParameters) KeyAlgorithms.wrappedParameters.get(identifier);
                        wrappedKey = new WrappedPublicKey(wrappedParams, initBytes);
                    } catch (Exception exception) {
                        byte[] bytes = info.configure.cca_continue();
                        ASN1ObjectIdentifier identifier2 = info.getInstance.Cardinal;
                        WrappedParameters wrappedParams2 = (WrappedParameters) KeyAlgorithms.wrappedParameters.get(identifier2);
                        wrappedKey = new WrappedPublicKey(wrappedParams2, bytes);
                    }

                    return wrappedKey;
                }
            case 10:
                {
                        byte[] initBytes = EncodedOctets.configure(EncodedPrimitive.getSDKVersion(info.configure.cca_continue())).init;
                        ASN1ObjectIdentifier identifier = info.getInstance.Cardinal;
                        VectorParameters vectorParams = (VectorParameters) KeyAlgorithms.vectorParameters.get(identifier);
                        VectorPublicKey publicKey = new VectorPublicKey(false, vectorParams);
                        publicKey.encoding = ByteArrays.cloneArray(initBytes);
                        return publicKey;
                }
            case 11:
                {
                    // Follows case 3 for multi-tree keys, with two differences.
                    // MultiTreeParameters takes only paired.configure and the digest. The path
                    // without parameters looks the leading int up in MultiTreeParameters.byId.
                    EncodableValue cca_continue = info.getInstance.cca_continue;
                    PairedDataBlock paired;
                    if (cca_continue instanceof PairedDataBlock) {
                        paired = (PairedDataBlock) cca_continue;
                    } else if (cca_continue != null) {
                        EncodedSequence sequence = EncodedSequence.configure(cca_continue);
                        paired = new PairedDataBlock(sequence);
                    } else {
                        paired = null;
                    }

                    if (paired != null) {
                            ASN1ObjectIdentifier identifier = paired.getInstance.Cardinal;
                            EncodedPrimitive sdkVersion = EncodedPrimitive.getSDKVersion(info.configure.cca_continue());
                            TreeKeyValues keyValues;
                            if (sdkVersion != null) {
                                EncodedSequence sequence = EncodedSequence.configure(sdkVersion);
                                keyValues = new TreeKeyValues(sequence);
                            } else {
                                keyValues = null;
                            }
                            MultiTreeParameters multiTreeParams = new MultiTreeParameters(paired.configure, KeyAlgorithms.treeDigest(identifier));
                            MultiTreeKeyBuilder builder = new MultiTreeKeyBuilder(multiTreeParams);
                            byte[] keyBytes = ByteArrays.cloneArray(keyValues.configure);
                            // As in case 3, a missing value array is reported through
                            // Preconditions.failNull, and multiTreeKey stays null if that call
                            // returns.
                            if (keyBytes != null) {
                                byte[] copy1 = new byte[keyBytes.length];
                                System.arraycopy(keyBytes, 0, copy1, 0, keyBytes.length);
                                builder.primaryBytes = copy1;
                                byte[] copy2 = ByteArrays.cloneArray(keyValues.cca_continue);
                                if (copy2 != null) {
                                    byte[] copy3 = new byte[copy2.length];
                                    System.arraycopy(copy2, 0, copy3, 0, copy2.length);
                                    builder.secondaryBytes = copy3;
                                    multiTreeKey = new MultiTreePublicKey(builder, (byte) 0);
                                } else {
                                    Preconditions.failNull("in == null");
                                }
                            } else {
                                Preconditions.failNull("in == null");
                            }
                    } else {

                        byte[] initBytes = EncodedOctets.configure(EncodedPrimitive.getSDKVersion(info.configure.cca_continue())).init;
                        int parameterId = BigEndian.readInt(0, initBytes);
                        MultiTreeParameters multiTreeParams = (MultiTreeParameters) MultiTreeParameters.byId.get(parameterId);
                        MultiTreeKeyBuilder builder = new MultiTreeKeyBuilder(multiTreeParams);
                        byte[] bytes = new byte[initBytes.length];
                        System.arraycopy(initBytes, 0, bytes, 0, initBytes.length);
                        builder.encodedBytes = bytes;
                        multiTreeKey = new MultiTreePublicKey(builder, (byte) 0);
                    }
                    return multiTreeKey;
                }
            case 12:
                {
                    HybridPublicKey hybridKey;
                    try {
                        // Reads the key field as a sequence into HybridKeyInfo and uses its
                        // getInstance bytes. hybridInfo stays null when getSDKVersion yields null.
                        // The field access then throws NullPointerException, and like any other
                        // exception in this block, that sends control to the raw-bytes fallback.
                        EncodedPrimitive sdkVersion = EncodedPrimitive.getSDKVersion(info.configure.cca_continue());
                        if (sdkVersion != null) {
                            EncodedSequence sequence = EncodedSequence.configure(sdkVersion);
                            hybridInfo = new HybridKeyInfo(sequence);
                        }
                        byte[] bytes = ByteArrays.cloneArray(hybridInfo.getInstance);
                        ASN1ObjectIdentifier identifier = info.getInstance.Cardinal;
                        HybridParameters hybridParams = (HybridParameters) KeyAlgorithms.hybridParameters.get(identifier);
                        hybridKey = new HybridPublicKey(hybridParams, bytes);
                    } catch (Exception exception) {
                        byte[] bytes = info.configure.cca_continue();
                        ASN1ObjectIdentifier identifier2 = info.getInstance.Cardinal;
                        HybridParameters hybridParams = (HybridParameters) KeyAlgorithms.hybridParameters.get(identifier2);
                        hybridKey = new HybridPublicKey(hybridParams, bytes);
                    }


                    return hybridKey;
                }
            case 13:
                {
                        // Builds CodeKeyInfo from the key field sequence. Its configure and
                        // Cardinal ints, its BinaryMatrix and the digest name found for
                        // valueRecord.init.Cardinal go straight to CodePublicKey, with no fallback
                        // path.
                        EncodedPrimitive sdkVersion = EncodedPrimitive.getSDKVersion(info.configure.cca_continue());
                        if (sdkVersion != null) {
                            EncodedSequence sequence = EncodedSequence.configure(sdkVersion);
                            valueRecord = new CodeKeyInfo(sequence);
                        }

                        int configure = valueRecord.configure;
                        int count = valueRecord.Cardinal;
                        BinaryMatrix matrix = valueRecord.cca_continue;
                        String name = KeyAlgorithms.digestName(valueRecord.init.Cardinal);
                        return new CodePublicKey(configure, count, matrix, name);
                }
            case 14:
                {
                        // Module keys use the same octet-string unwrap and OID lookup as case 0.
                        byte[] initBytes = EncodedOctets.configure(EncodedPrimitive.getSDKVersion(info.configure.cca_continue())).init;
                        ASN1ObjectIdentifier identifier = info.getInstance.Cardinal;
                        ModuleParameters moduleParams = (ModuleParameters) KeyAlgorithms.moduleParameters.get(identifier);
                        return new ModulePublicKey(moduleParams, initBytes);
                }
            case 15:
                {
                        // The split parameters are looked up before the try, so the two-part path
                        // and the raw-bytes fallback both use the same object.
                        ASN1ObjectIdentifier identifier = info.getInstance.Cardinal;
                        SplitParameters splitParams = (SplitParameters) KeyAlgorithms.splitParameters.get(identifier);
                        SplitPublicKey splitKey;
                        try {
                            EncodedPrimitive sdkVersion = EncodedPrimitive.getSDKVersion(info.configure.cca_continue());
                            if (sdkVersion != null) {
                                EncodedSequence sequence = EncodedSequence.configure(sdkVersion);
                                splitInfo = new SplitKeyInfo(sequence);
                            }

                            // The sequence gives two arrays, Cardinal and then getInstance, which
                            // are passed in that order as the key's two parts.
                            byte[] bytes = ByteArrays.cloneArray(splitInfo.Cardinal);
                            byte[] bytes2 = ByteArrays.cloneArray(splitInfo.getInstance);
                            splitKey = new SplitPublicKey(splitParams, bytes, bytes2);
                        } catch (Exception e) {
                            // On any exception, the whole raw key field goes to the single-array
                            // constructor instead.
                            byte[] bytes = info.configure.cca_continue();
                            splitKey = new SplitPublicKey(splitParams, bytes);
                        }

                        return splitKey;
                }
            case 16:
                {
                        byte[] initBytes = EncodedOctets.configure(EncodedPrimitive.getSDKVersion(info.configure.cca_continue())).init;
                        SignatureTreeKey signatureKey;
                        // The int read at offset 0 picks the parser. A value of 1 means the bytes
                        // after the first four are parsed by HierarchicalKeyParser.configure.
                        if (BigEndian.readInt(0, initBytes) == 1) {
                            int len = ByteArrays.lengthBetween(4, initBytes.length);
                            byte[] bytes = new byte[len];
                            System.arraycopy(initBytes, 4, bytes, 0, Math.min(initBytes.length - 4, len));
                            signatureKey = HierarchicalKeyParser.configure(bytes);
                        } else {
                            // a 64-byte encoding carries a 4-byte prefix that is dropped
                            if (initBytes.length == 64) {
                                int len = ByteArrays.lengthBetween(4, initBytes.length);
                                byte[] bytes = new byte[len];
                                System.arraycopy(initBytes, 4, bytes, 0, Math.min(initBytes.length - 4, len));
                                initBytes = bytes;
                            }
                            // Any other leading value goes to SingleTreeKeyParser.cca_continue.
                            // For example, a 68-byte string is passed whole, while a 64-byte one
                            // loses its first four bytes and passes on 60.
                            signatureKey = SingleTreeKeyParser.cca_continue(initBytes);
                        }


                    return signatureKey;
                }
            case 17:
                {
                    // Passes the key field bytes from configure() to RawPublicKey, with no
                    // unwrapping and no parameter lookup.
                    byte[] bytes = info.configure.configure();
                    return new RawPublicKey(bytes);
                }
            case 18:
                {
                        byte[] initBytes = EncodedOctets.configure(EncodedPrimitive.getSDKVersion(info.configure.cca_continue())).init;
                        ASN1ObjectIdentifier identifier = info.getInstance.Cardinal;
                        // The layered parameters found by OID supply every dimension used below,
                        // so they alone fix how many bytes the encoding must hold.
                        LayeredParameters parameters = (LayeredParameters) KeyAlgorithms.layeredParameters.get(identifier);
                        LayeredPublicKey resultParams = new LayeredPublicKey(false, parameters);
                        int cSize = parameters.innerDimension;
                        int bSize = parameters.outerDimension;
                        int eSize = parameters.equationCount;
                        int dSize = parameters.variableCount;
                        LayeredVariant gType = parameters.variant;
                        LayeredVariant classic = LayeredVariant.CLASSIC;
                        Class shortClass = short.class;
                        // The CLASSIC variant stores only dSize-by-dSize matrices, one per
                        // equation, and leaves the other dimensions and the seed unused.
                        if (gType == classic) {
                            // upper-triangular matrices, one byte per stored coefficient
                            int[] dims = new int[3];
                            dims[2] = dSize;
                            dims[1] = dSize;
                            dims[0] = eSize;
                            resultParams.classicMatrices = (short[][][]) Array.newInstance(shortClass, dims);
                            int index = 0;
                            // Loops go by row i1, then column i2, with equation i3 innermost, so
                            // the bytes interleave the equations per cell. With dSize 2 and eSize
                            // 1, three bytes fill cells (0,0), (0,1) and (1,1) in turn, and (1,0)
                            // gets 0. A short encoding ends in ArrayIndexOutOfBoundsException, and
                            // extra bytes are ignored.
                            for (int i1 = 0; i1 < dSize; i1++) {
                                for (int i2 = 0; i2 < dSize; i2++) {
                                    for (int i3 = 0; i3 < eSize; i3++) {
                                        short[][][] b1 = resultParams.classicMatrices;
                                        if (i1 > i2) {
                                            b1[i3][i1][i2] = 0;
                                        }else{
                                            // Masking with 255 maps the signed byte to 0..255
                                            // before widening, so byte -1 is stored as 255.
                                            b1[i3][i1][i2] = (short)(initBytes[index] & 255);
                                            index++;
                                        }
                                    }
                                }
                            }
                        }else{
                            LayeredParameters defaultIt = LayeredParameters.defaultParameters;
                            // The seed buffer of lengthBetween(0, 32) bytes is filled from the
                            // start of initBytes as far as both lengths allow. Matrix decoding
                            // below always starts at fixed offset 32.
                            int len = ByteArrays.lengthBetween(0, 32);
                            byte[] bytes = new byte[len];
                            System.arraycopy(initBytes, 0, bytes, 0, Math.min(initBytes.length, len));
                            resultParams.seed = bytes;
                            int aSize = parameters.middleDimension;
                            // Five matrices are allocated, shaped outer x middle x inner, outer x
                            // outer x outer, outer x outer x inner, outer x inner x inner and
                            // inner x inner x inner, with outer = bSize, middle = aSize and inner
                            // = cSize.
                            int[] dims = new int[3];
                            dims[2] = cSize;
                            dims[1] = aSize;
                            dims[0] = bSize;
                            short[][][] ss = resultParams.outerMiddleInner = (short[][][]) Array.newInstance(shortClass, dims);
                            int[] dims1 = new int[3];
                            dims1[2] = bSize;
                            dims1[1] = bSize;
                            dims1[0] = bSize;
                            short[][][] ss1 = resultParams.outerCube = (short[][][]) Array.newInstance(shortClass, dims1);
                            int[] dims2 = new int[3];
                            dims2[2] = cSize;
                            dims2[1] = bSize;
                            dims2[0] = bSize;
                            short[][][] ss2 = resultParams.outerOuterInner = (short[][][]) Array.newInstance(shortClass, dims2);
                            int[] dims3 = new int[3];
                            dims3[2] = cSize;
                            dims3[1] = cSize;
                            dims3[0] = bSize;
                            short[][][] ss3 = resultParams.outerInnerInner = (short[][][]) Array.newInstance(shortClass, dims3);
                            int[] dims4 = new int[3];
                            dims4[2] = cSize;
                            dims4[1] = cSize;
                            dims4[0] = cSize;
                            short[][][] ss4 = resultParams.innerCube = (short[][][]) Array.newInstance(shortClass, dims4);
                            // Each decode result is added to its start offset to give the next
                            // start, so the matrices are read back to back in allocation order.
                            // For example, if the first call returns 100, the second starts at
                            // offset 132.
                            int o1 = MatrixDecoder.decode(ss, initBytes, 32, false) + 32;
                            int o2 = MatrixDecoder.decode(ss1, initBytes, o1, true) + o1;
                            int o3 = MatrixDecoder.decode(ss2, initBytes, o2, false) + o2;
                            int o4 = MatrixDecoder.decode(ss3, initBytes, o3, true) + o3;
                            // After the fifth matrix, the running offset must equal
                            // initBytes.length exactly. Any other end offset is reported as
                            // unparsed data, and null is returned if the helper returns.
                            if (MatrixDecoder.decode(ss4, initBytes, o4, true) + o4 != initBytes.length) {
                                CameraCallbackHelper.throwIllegalArgument("unparsed data in key encoding");
                                return keyParams;
                            }

                        }
                        keyParams = resultParams;
                        return keyParams;
                }
            default:
                {

                        // Any category without its own case, negatives included, gets the linear
                        // key: the octet-string contents plus the parameters looked up by OID.
                        byte[] initBytes = EncodedOctets.configure(EncodedPrimitive.getSDKVersion(info.configure.cca_continue())).init;
                        ASN1ObjectIdentifier identifier = info.getInstance.Cardinal;
                        LinearParameters linearParams = (LinearParameters) KeyAlgorithms.linearParameters.get(identifier);
                        return new LinearPublicKey(linearParams, initBytes);
                    }
        }
    }

}
