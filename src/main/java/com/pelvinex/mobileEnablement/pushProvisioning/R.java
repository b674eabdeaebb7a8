package com.pelvinex.mobileEnablement.pushProvisioning;

public final class R {

    private R() {
    }

    public static final class layout {
        public static int activity_spinner = 2131492902;

        private layout() {
        }
    }

    public static final class id {
        public static int progressBar = 2131296836;

        private id() {
        }
    }

    public static final class style {
        public static int VPAppTheme = 2131952462;
        public static int VPAppTheme_NoActionBar = 2131952463;

        private style() {
        }
    }
}
