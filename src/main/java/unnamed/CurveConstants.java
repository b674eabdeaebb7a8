/*
 * Holds shared BigIntegerValue constants for two and three, created once when the class loads.
 */
package unnamed;

import java.math.BigInteger;

public abstract class CurveConstants {
    public static final BigIntegerValue TWO = new BigIntegerValue(BigInteger.valueOf(2));
    public static final BigIntegerValue THREE = new BigIntegerValue(BigInteger.valueOf(3));
}
