/*
 * Key parameters that pass true and the group to DhKeyParams and keep privateValue alongside them.
 */
package unnamed;

import java.math.BigInteger;

public final class DhPrivateKeyParams extends DhKeyParams {
    public final BigInteger privateValue;

    public DhPrivateKeyParams(BigInteger parameter, DhGroupParams groupParams) {
        super(true, groupParams);
        this.privateValue = parameter;
    }
}
