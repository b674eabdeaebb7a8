/*
 * Checks that JoseUtil.toAffinePoint encodes an EC public key's y coordinate in exactly 32 bytes
 * when that coordinate's top bit is set. The key is built from the platform's P-256 parameters by
 * pairing the generator's x with p minus its y.
 */
package com.pelvinex.mobileEnablement.dms.crypto

import android.util.Base64
import java.security.AlgorithmParameters
import java.security.KeyFactory
import java.security.interfaces.ECPublicKey
import java.security.spec.ECFieldFp
import java.security.spec.ECGenParameterSpec
import java.security.spec.ECParameterSpec
import java.security.spec.ECPoint
import java.security.spec.ECPublicKeySpec
import org.junit.Assert.assertArrayEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JoseUtilTest {

    @Test
    fun aP256CoordinateWithItsTopBitSetIsEncodedIn32Bytes() {
        val params = AlgorithmParameters.getInstance("EC").apply { init(ECGenParameterSpec("secp256r1")) }
            .getParameterSpec(ECParameterSpec::class.java)
        // p is the prime of the curve's field; since -y mod p equals p - y, the point (x, p - y)
        // also lies on the curve, so KeyFactory accepts it.
        val p = (params.curve.field as ECFieldFp).p
        val g = params.generator
        // the generator's mirror point (x, p - y): its y coordinate has the top bit set
        val y = p - g.affineY
        val key = KeyFactory.getInstance("EC").generatePublic(ECPublicKeySpec(ECPoint(g.affineX, y), params)) as ECPublicKey

        val point = JoseUtil.toAffinePoint(key)

        // For a positive value with its top bit set, BigInteger.toByteArray returns 33 bytes led
        // by a zero sign byte; copyOfRange(1, 33) keeps the 32 magnitude bytes.
        val expected = y.toByteArray().copyOfRange(1, 33)
        // point.y is base64url text, so it is decoded with URL_SAFE before the bytes are compared.
        assertArrayEquals(expected, Base64.decode(point.y, Base64.URL_SAFE))
    }
}
