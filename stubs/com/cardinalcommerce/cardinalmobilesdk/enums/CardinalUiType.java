/* Stand-in for the Cardinal Mobile 3-D Secure SDK (com.cardinalcommerce.cardinalmobilesdk, served from no public registry): only what the app calls. */
package com.cardinalcommerce.cardinalmobilesdk.enums;

public enum CardinalUiType {
    NATIVE,
    HTML,
    BOTH
}
