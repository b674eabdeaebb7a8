/*
 * Receives the outcome of an Alipay+ quote inquiry and passes it to the waiting Flutter result. On
 * success the SDK's InquireQuoteResult becomes a three-entry map; on failure the SDK's error code
 * and message are forwarded unchanged as a Flutter error.
 */
package unnamed;

import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

import com.iap.android.mppclient.basic.callback.Callback;
import com.iap.android.mppclient.basic.model.InquireQuoteResult;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

public final class InquireQuoteCallback implements Callback {
    public final MethodChannel.Result methodResult;

    public InquireQuoteCallback(MethodChannel.Result methodResult) {
        this.methodResult = methodResult;
    }

    /**
     * Keys are quoteId, quotePair (taken from quoteCurrencyPair) and quotePrice, with values
     * copied as they are, nulls included.
     */
    public static final Map buildQuoteMap(InquireQuoteResult inquireQuoteResult) {
        return MapsKt.mapOf(TuplesKt.to("quoteId", inquireQuoteResult.quoteId), TuplesKt.to("quotePair", inquireQuoteResult.quoteCurrencyPair), TuplesKt.to("quotePrice", inquireQuoteResult.quotePrice));
    }

    public void handleSuccess(InquireQuoteResult inquireQuoteResult) {
        Log.d("AlipayManager", "inquireQuote success: " + inquireQuoteResult);
        this.methodResult.success(buildQuoteMap(inquireQuoteResult));
    }

    @Override
    public void onFailure(String errorCode, String errorMessage) {
        Log.d("AlipayManager", "inquireQuote failed:: errCode " + errorCode + " errMsg " + errorMessage);
        this.methodResult.error(errorCode, errorMessage, null);
    }

    @Override
    public void onSuccess(Object result) {
        // The SDK hands back an untyped result, which is cast here; a result of any other type
        // throws ClassCastException.
        handleSuccess((InquireQuoteResult) result);
    }
}
