/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. The SDK's resource getters, on the app's
 * resources (src/main/res) through the context the face screen gives at its start. */
package com.alipay.zoloz.toyger;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.ixnovik.wallet.R;

public final class R2 {
    private static Context context;

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static final class drawable {
        public static Drawable garfield_face_bg() {
            return context.getDrawable(R.drawable.garfield_face_bg);
        }

        public static Drawable garfield_x_bg() {
            return context.getDrawable(R.drawable.garfield_x_bg);
        }
    }

    public static final class string {
        public static String zface_garfield_scan_face() {
            return context.getString(R.string.zface_garfield_scan_face);
        }

        public static String zface_garfield_show_face() {
            return context.getString(R.string.zface_garfield_show_face);
        }

        public static String zface_processing() {
            return context.getString(R.string.zface_processing);
        }
    }
}
