/* Stand-in for the Cardinal Mobile 3-D Secure SDK (com.cardinalcommerce.cardinalmobilesdk, served from no public registry): only what the app calls. */
package com.cardinalcommerce.cardinalmobilesdk.enums;

public final class CardinalRenderType {
    public static final String OTP = "OTP";
    public static final String SINGLE_SELECT = "SINGLE_SELECT";
    public static final String MULTI_SELECT = "MULTI_SELECT";
    public static final String OOB = "OOB";
    public static final String HTML = "HTML";

    private CardinalRenderType() {
    }
}
