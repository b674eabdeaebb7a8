package unnamed;

import android.util.Log;

import com.iap.android.mppclient.basic.callback.Callback;
import com.iap.android.mppclient.basic.model.InquireQuoteResult;

import java.util.Map;

public final class InquireQuoteCallback implements Callback {
    public final MethodChannel.MethodResult methodResult;

    public InquireQuoteCallback(MethodChannel.MethodResult methodResult) {
        this.methodResult = methodResult;
    }

    public static final Map buildQuoteMap(InquireQuoteResult inquireQuoteResult) {
        return MapUtils.of(PairUtils.pair("quoteId", inquireQuoteResult.quoteId), PairUtils.pair("quotePair", inquireQuoteResult.quoteCurrencyPair), PairUtils.pair("quotePrice", inquireQuoteResult.quotePrice));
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
        handleSuccess((InquireQuoteResult) result);
    }
}
