/*
 * An immutable numeric value that holds a BigInteger and is compared and hashed by that number.
 */
package unnamed;

import java.math.BigInteger;

public final class BigIntegerValue implements NumericValue {

    public final BigInteger value;


    public BigIntegerValue(BigInteger value) {
        this.value = value;
    }


    @Override
    public final BigInteger init() {
        return value;
    }


    @Override
    public final int configure() {
        // Always reports 1, whatever number is held.
        return 1;
    }


    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BigIntegerValue)) {
            return false;
        }

        BigIntegerValue that = (BigIntegerValue) other;
        // Equality follows BigInteger.equals, so the numbers must match exactly; hashCode uses the
        // same number, so the two agree.
        return value.equals(that.value);
    }


    @Override
    public final int hashCode() {
        return value.hashCode();
    }

}
