/*
 * Stands in for the throw helper that generated serializers call in the AppsFlyer SDK's internal
 * package: c(index) reports an element index the descriptor does not know; e(message) fails with
 * the message as Kotlin's error() does.
 */
package com.appsflyer.internal;

import kotlinx.serialization.UnknownFieldException;

public final class l {
    private l() {
    }

    public static void c(int index) {
        throw new UnknownFieldException(index);
    }

    public static void e(String message) {
        throw new IllegalStateException(message);
    }
}
