package com.google.android.gms.common.util;

/**
 * Stands in for Play services' VisibleForTesting marker annotation, which the served
 * play-services-basement jar does not carry.
 */
public @interface VisibleForTesting {
}
