/*
 * Stands in for the throw helper that generated serializers call in the AppsFlyer SDK's internal
 * package: c(index) reports an element index the descriptor does not know; e(message) logs an
 * error (its callers return after it: the Google sign-in's unexpected credential, a short cipher block).
 */
package com.appsflyer.internal;

import android.util.Log;

import kotlinx.serialization.UnknownFieldException;

public final class l {
    private l() {
    }

    public static void c(int index) {
        throw new UnknownFieldException(index);
    }

    public static void e(String message) {
        Log.e("AppsFlyer", message);
    }
}
