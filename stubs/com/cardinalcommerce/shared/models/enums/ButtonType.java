/* Stand-in for the Cardinal Mobile 3-D Secure SDK (com.cardinalcommerce.shared, served from no public registry): the challenge screens' look, kept as set; only what the app calls. */
package com.cardinalcommerce.shared.models.enums;

public enum ButtonType { VERIFY, CONTINUE, NEXT, CANCEL, RESEND }
