/*
 * Value object carrying a freshness value, sent as a LocationCommand. Two requests are equal
 * exactly when their freshness values match, and the hash comes from the same long, so equal
 * requests hash alike.
 */
package com.ixrevan.sns.internal.core.presentation.android.location;

import unnamed.bo1;
import unnamed.co1;

public final class AcquireLocationRequest implements LocationCommand {

    public final long freshness;

    public AcquireLocationRequest(long freshness) {
        this.freshness = freshness;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AcquireLocationRequest)) {
            return false;
        }
        AcquireLocationRequest acquiringLocationRequest = (AcquireLocationRequest) obj;
        long thisFreshness = this.freshness;
        long otherFreshness = acquiringLocationRequest.freshness;
        bo1 companion = co1.b;
        return thisFreshness == otherFreshness;
    }

    @Override
    public final int hashCode() {
        long thisFreshness = this.freshness;
        bo1 companion = co1.b;
        return Long.hashCode(thisFreshness);
    }

    @Override
    public final String toString() {
        // The freshness is formatted through co1.h rather than printed as a raw long.
        return "AcquireLocation(freshness=" + co1.h(this.freshness) + ")";
    }
}
