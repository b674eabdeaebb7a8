package unnamed;

import java.math.BigInteger;

/* Stand-in for a renamed Diffie-Hellman group absent from the tree: its prime p and generator g. */
public class DhGroupParams {
    public final BigInteger p;
    public final BigInteger g;

    public DhGroupParams(BigInteger p, BigInteger g) {
        this.p = p;
        this.g = g;
    }
}
