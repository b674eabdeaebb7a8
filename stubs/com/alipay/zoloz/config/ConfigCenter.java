/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. The SDK's remote resource store: resources it
 * downloaded lie under getBaseTargetPath(); none are downloaded here, so the folder (zoloz under the app's
 * files, named by the face screen) holds none and the bundled assets are used. */
package com.alipay.zoloz.config;

import android.content.Context;

import java.io.File;

public final class ConfigCenter {
    private static final ConfigCenter INSTANCE = new ConfigCenter();
    private String baseTargetPath = "";

    public static ConfigCenter getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        baseTargetPath = new File(context.getFilesDir(), "zoloz").getPath();
    }

    public String getBaseTargetPath() {
        return baseTargetPath;
    }
}
