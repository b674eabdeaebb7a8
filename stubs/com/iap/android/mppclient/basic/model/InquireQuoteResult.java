/* Stand-in for the Alipay+ MPP client SDK (com.iap.android.mppclient, not served by any registry): only what the app calls. */
package com.iap.android.mppclient.basic.model;

public class InquireQuoteResult {
    public String quoteId;
    public String quoteCurrencyPair;
    public String quotePrice;

    @Override
    public String toString() {
        return "InquireQuoteResult{" + quoteId + ", " + quoteCurrencyPair + ", " + quotePrice + "}";
    }
}
