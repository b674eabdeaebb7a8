package unnamed;

import java.math.BigInteger;

/* Stand-in for a renamed library interface absent from the tree: a value that yields a number
 * (BigIntegerValue implements it). Only the members its implementer overrides. */
public interface NumericValue {
    BigInteger init();

    int configure();
}
