/*
 * Generates elliptic-curve key pairs over a domain set by init, which must be called first.
 * generateKeyPair draws random private values until one passes the checks, then multiplies the
 * generator point by it to get the public key.
 */
package unnamed;

import java.math.BigInteger;
import java.security.SecureRandom;

public class EcKeyPairGenerator implements KeyPairSource, EcConstants {

    public SecureRandom random;
    public EcDomain keyParams;

    public EcKeyPairGenerator() {}

    @Override
    public final void init(KeyGenParams keyGenParams) {
        EcKeyGenParams ecKeyGenParams = (EcKeyGenParams) keyGenParams;
        this.random = ecKeyGenParams.random;
        EcDomain domain = ecKeyGenParams.domain;
        this.keyParams = domain;
        domain.curve.validate();
        new ServiceProperties("ECKeyGen", domain);
        ServiceRegistry.checkConstraints();
    }

    @Override
    public GeneratedKeyPair generateKeyPair() {
        BigInteger order = this.keyParams.order;
        int bitLength = order.bitLength();
        // For a 256-bit order this requires a NAF weight of at least 64. A candidate below
        // LOWER_BOUND, not below the order, or below that weight is discarded and drawn again.
        int minWeight = bitLength >>> 2;
        while (true) {
            BigInteger d = RandomNumbers.randomBits(bitLength, this.random);
            if (d.compareTo(EcConstants.LOWER_BOUND) >= 0) {
                if (d.compareTo(order) < 0) {
                    if (WnafUtil.nafWeight(d) >= minWeight) {
                        EcPoint publicPoint = new PointMultiplier(0).multiply(this.keyParams.generator, d);
                        return new GeneratedKeyPair(new EcPublicKeyParams(publicPoint, this.keyParams), new EcPrivateKeyParams(d, this.keyParams));
                    }
                }
            }
        }
    }

    public EcKeyPairGenerator(int i) {}
}
