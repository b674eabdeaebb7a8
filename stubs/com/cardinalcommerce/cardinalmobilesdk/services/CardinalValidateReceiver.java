/* Stand-in for the Cardinal Mobile 3-D Secure SDK (com.cardinalcommerce.cardinalmobilesdk, served from no public registry): only what the app calls. */
package com.cardinalcommerce.cardinalmobilesdk.services;

import android.content.Context;

import com.cardinalcommerce.cardinalmobilesdk.models.ValidateResponse;

public interface CardinalValidateReceiver {
    void onValidated(Context context, ValidateResponse validateResponse, String serverJwt);
}
