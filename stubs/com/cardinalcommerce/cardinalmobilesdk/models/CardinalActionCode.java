/* Stand-in for the Cardinal Mobile 3-D Secure SDK (com.cardinalcommerce.cardinalmobilesdk, served from no public registry): only what the app calls. */
package com.cardinalcommerce.cardinalmobilesdk.models;

public enum CardinalActionCode {
    SUCCESS,
    NOACTION,
    FAILURE,
    ERROR,
    CANCEL,
    TIMEOUT
}
