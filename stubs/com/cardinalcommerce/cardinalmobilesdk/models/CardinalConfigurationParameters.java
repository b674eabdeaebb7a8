/* Stand-in for the Cardinal Mobile 3-D Secure SDK (com.cardinalcommerce.cardinalmobilesdk, served from no public registry): only what the app calls. */
package com.cardinalcommerce.cardinalmobilesdk.models;

import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalEnvironment;
import com.cardinalcommerce.cardinalmobilesdk.enums.CardinalUiType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Cardinal's stub reads only the challenge timeout from these settings; it starts at zero, unlike
 * the SDK's default of five minutes, so a cca_continue made without setChallengeTimeout times out
 * at once.
 */
public class CardinalConfigurationParameters {
    private CardinalEnvironment environment = CardinalEnvironment.STAGING;
    private int requestTimeout;
    private int challengeTimeout;
    private JSONArray renderType = new JSONArray();
    private CardinalUiType uiType = CardinalUiType.BOTH;
    private boolean enableLogging;
    private com.cardinalcommerce.shared.userinterfaces.UiCustomization uiCustomization;

    public void setEnableLogging(boolean enableLogging) {
        this.enableLogging = enableLogging;
    }

    public void setUICustomization(com.cardinalcommerce.shared.userinterfaces.UiCustomization uiCustomization) {
        this.uiCustomization = uiCustomization;
    }

    public com.cardinalcommerce.shared.userinterfaces.UiCustomization getUICustomization() {
        return uiCustomization;
    }

    public void setEnvironment(CardinalEnvironment environment) {
        this.environment = environment;
    }

    public CardinalEnvironment getEnvironment() {
        return environment;
    }

    public void setRequestTimeout(int requestTimeout) {
        this.requestTimeout = requestTimeout;
    }

    public void setChallengeTimeout(int challengeTimeout) {
        this.challengeTimeout = challengeTimeout;
    }

    public int getChallengeTimeout() {
        return challengeTimeout;
    }

    public void setRenderType(JSONArray renderType) {
        this.renderType = renderType;
    }

    public void setUiType(CardinalUiType uiType) {
        this.uiType = uiType;
    }

    public JSONObject getJSON() {
        JSONObject json = new JSONObject();
        try {
            json.put("environment", environment.name());
            json.put("requestTimeout", requestTimeout);
            json.put("challengeTimeout", challengeTimeout);
            json.put("renderType", renderType);
            json.put("uiType", uiType.name());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }
}
