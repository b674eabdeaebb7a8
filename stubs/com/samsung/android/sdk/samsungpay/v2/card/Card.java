// Stands in for the Samsung Pay partner SDK (com.samsung.android.sdk.samsungpay.v2, a vendor download that no
// registry here serves): a card in the wallet.
package com.samsung.android.sdk.samsungpay.v2.card;

import android.os.Bundle;

import com.samsung.android.sdk.samsungpay.v2.SpaySdk;

public class Card {
    private final String cardId;
    private final SpaySdk.Brand cardBrand;
    private final Bundle cardInfo;

    public Card(String cardId, SpaySdk.Brand cardBrand, Bundle cardInfo) {
        this.cardId = cardId;
        this.cardBrand = cardBrand;
        this.cardInfo = cardInfo;
    }

    public String getCardId() {
        return cardId;
    }

    public SpaySdk.Brand getCardBrand() {
        return cardBrand;
    }

    public Bundle getCardInfo() {
        return cardInfo;
    }
}
