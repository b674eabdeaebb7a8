/*
 * Turns a LocationData into an EncryptedLocation through two serialization passes. The coordinates
 * are first encoded as a LocationPayload string, which is encrypted with a key derived from
 * keySource. The ciphertext is Base64-encoded and placed under "data" in a string map, and that
 * map is encoded again. The UTF-8 bytes of the final string are returned, and the same json
 * instance from the constructor is used for both passes.
 */
package com.ixrevan.sns.internal.features.domain.geo;

import android.util.Base64;

import com.ixrevan.sns.internal.core.common.CryptoUtils;
import com.ixrevan.sns.internal.features.data.model.geo.EncryptedLocation;
import com.ixrevan.sns.internal.features.data.model.geo.LocationData;

import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import kotlin.text.Charsets;

import unnamed.fi6;
import unnamed.k83;
import unnamed.m40;
import unnamed.mk6;
import unnamed.ns2;
import unnamed.vh6;

public final class LocationEncryptor {
    public final k83 json;

    public LocationEncryptor(k83 json) {
        this.json = json;
    }

    /**
     * None of the declared cryptographic exceptions is caught, so any of them reaches the caller
     * and no EncryptedLocation is built.
     */
    public final EncryptedLocation encryptLocation(String keySource, LocationData location)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        LocationPayload rawLocationPayload = new LocationPayload(location.latitude, location.longitude, location.accuracy);
        k83 schemaContext = this.json;
        String stringify = schemaContext.d(LocationPayload.Companion.serializer(), rawLocationPayload);
        // The key comes from fi6.w(16, keySource), and it is turned into bytes with the same UTF-8
        // charset used for the plaintext.
        String keyText = fi6.w(16, keySource);
        Charset charset = Charsets.UTF_8;
        byte[] keyBytes = keyText.getBytes(charset);
        // Flag 2 is Base64.NO_WRAP, so the encoded ciphertext has no line breaks inside the map
        // value.
        Map body = mk6.q("data", Base64.encodeToString(CryptoUtils.encrypt(stringify.getBytes(charset), keyBytes), 2));
        k83 schemaContext2 = this.json;
        vh6 stringSerializer = vh6.a;
        String stringify2 = schemaContext2.d(new ns2(stringSerializer, m40.a(stringSerializer), 1), body);
        return new EncryptedLocation(stringify2.getBytes(charset));
    }
}
