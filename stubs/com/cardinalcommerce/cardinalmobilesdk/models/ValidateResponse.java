/* Stand-in for the Cardinal Mobile 3-D Secure SDK (com.cardinalcommerce.cardinalmobilesdk, served from no public registry): only what the app calls. */
package com.cardinalcommerce.cardinalmobilesdk.models;

/**
 * Holds one 3-D Secure outcome as built; toString leaves out the payment.
 */
public class ValidateResponse {
    private final CardinalActionCode actionCode;
    private final int errorNumber;
    private final String errorDescription;
    private final String payment;

    public ValidateResponse(CardinalActionCode actionCode, int errorNumber, String errorDescription, String payment) {
        this.actionCode = actionCode;
        this.errorNumber = errorNumber;
        this.errorDescription = errorDescription;
        this.payment = payment;
    }

    public CardinalActionCode getActionCode() {
        return actionCode;
    }

    public int getErrorNumber() {
        return errorNumber;
    }

    public String getErrorDescription() {
        return errorDescription;
    }

    public String getPayment() {
        return payment;
    }

    @Override
    public String toString() {
        return "ValidateResponse{" + actionCode + ", " + errorNumber + ", " + errorDescription + "}";
    }
}
