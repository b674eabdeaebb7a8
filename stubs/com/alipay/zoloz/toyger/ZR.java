/* Stand-in for the face-liveness SDK (com.alipay.zoloz, com.alipay.mobile.security.bio; not served by any registry): only what its screens call. The SDK's table of resource ids; the resources are the app's (src/main/res). */
package com.alipay.zoloz.toyger;

import com.ixnovik.wallet.R;

public final class ZR {
    public static final class layout {
        public static final int activity_garfield = R.layout.activity_garfield;
        public static final int kakao_garfield_animation_view = R.layout.kakao_garfield_animation_view;
        public static final int kakao_garfield_timeout_view = R.layout.kakao_garfield_timeout_view;
    }

    public static final class id {
        public static final int garfield_layout_all_view = R.id.garfield_layout_all_view;
        public static final int zface_surface_view = R.id.zface_surface_view;
        public static final int garfield_root_view = R.id.garfield_root_view;
        public static final int garfield_scene_text = R.id.garfield_scene_text;
        public static final int garfield_back_btn = R.id.garfield_back_btn;
        public static final int garfield_mask_view = R.id.garfield_mask_view;
        public static final int full_bg = R.id.full_bg;
        public static final int zface_circle_framelayout = R.id.zface_circle_framelayout;
        public static final int animation_view = R.id.animation_view;
    }

    public static final class dimen {
        public static final int zface_garfield_dialog_corner = R.dimen.zface_garfield_dialog_corner;
    }

    public static final class style {
        public static final int FaceTranslucentNoAnimationTheme = R.style.FaceTranslucentNoAnimationTheme;
    }
}
