/*
 * Stand-in for the Alipay+ MPP client SDK (com.iap.android.mppclient, not served by any registry): only what
 * the app calls. No Alipay+ service is reached: the region comes from the device (SIM, else locale), any ISO
 * country counts as supported, acceptance-mark logos are named after the scenario and region, and a quote is
 * only given for a currency against itself (rate 1); other pairs fail as not available.
 */
package com.iap.android.mppclient.basic;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.iap.android.mppclient.basic.callback.Callback;
import com.iap.android.mppclient.basic.model.Configuration;
import com.iap.android.mppclient.basic.model.InquireQuoteParams;
import com.iap.android.mppclient.basic.model.InquireQuoteResult;
import com.iap.android.mppclient.basic.model.MPPAcceptanceMarkLogo;
import com.iap.android.mppclient.basic.service.CommonOAuthService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class AlipayPlusClient {
    private static final AlipayPlusClient INSTANCE = new AlipayPlusClient();

    public CommonOAuthService commonOAuthService;
    private volatile Configuration configuration;

    public static AlipayPlusClient getInstance() {
        return INSTANCE;
    }

    public void setConfiguration(Configuration configuration) {
        if (configuration == null || isEmpty(configuration.clientId)) {
            throw new IllegalArgumentException("clientId is required");
        }
        this.configuration = configuration;
    }

    public Configuration getConfiguration() {
        return configuration;
    }

    public String getCurrentRegion(Context context) {
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String region = telephony != null ? telephony.getSimCountryIso() : null;
        if (isEmpty(region)) {
            region = Locale.getDefault().getCountry();
        }
        return isEmpty(region) ? null : region.toUpperCase(Locale.ROOT);
    }

    public boolean isAlipayPlusSupportedRegion(Context context, String region) {
        requireConfigured();
        return !isEmpty(region) && Arrays.asList(Locale.getISOCountries()).contains(region.toUpperCase(Locale.ROOT));
    }

    public List<MPPAcceptanceMarkLogo> getAcceptanceMarkLogos(Context context, String scenario, String region) {
        requireConfigured();
        List<MPPAcceptanceMarkLogo> logos = new ArrayList<>();
        if (!isAlipayPlusSupportedRegion(context, region) || isEmpty(scenario)) {
            return logos;
        }
        MPPAcceptanceMarkLogo logo = new MPPAcceptanceMarkLogo();
        logo.logoName = "Alipay+";
        logo.logoUrl = "asset:///alipayplus/" + scenario.toLowerCase(Locale.ROOT) + "/"
                + region.toLowerCase(Locale.ROOT) + ".png";
        logos.add(logo);
        return logos;
    }

    public void inquireQuote(InquireQuoteParams params, Callback callback) {
        if (configuration == null) {
            callback.onFailure("INIT_FAIL", "AlipayPlusClient is not configured");
            return;
        }
        Currency buy;
        Currency sell;
        try {
            buy = Currency.getInstance(params.buyCurrency);
            sell = Currency.getInstance(params.sellCurrency);
        } catch (RuntimeException e) {
            callback.onFailure("PARAM_ILLEGAL", "Unknown currency " + params.buyCurrency + "/" + params.sellCurrency);
            return;
        }
        if (!buy.equals(sell)) {
            callback.onFailure("QUOTE_NOT_AVAILABLE", "No quote for " + buy + "/" + sell);
            return;
        }
        InquireQuoteResult result = new InquireQuoteResult();
        result.quoteId = UUID.randomUUID().toString();
        result.quoteCurrencyPair = sell + "/" + buy;
        result.quotePrice = "1";
        callback.onSuccess(result);
    }

    public void requireConfigured() {
        if (configuration == null) {
            throw new IllegalStateException("AlipayPlusClient is not configured");
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
