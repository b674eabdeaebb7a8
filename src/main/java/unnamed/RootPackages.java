/*
 * Package names of apps that manage root access, and of apps that need root or patch other apps.
 */
package unnamed;

/**
 * Only holds constants, and the private constructor keeps it from being instantiated.
 */
public final class RootPackages {
    private RootPackages() {
    }

    /**
     * Twelve package names of apps that grant or manage superuser access.
     */
    public static final String[] MANAGEMENT_APPS = {
            "com.noshufou.android.su",
            "com.noshufou.android.su.elite",
            "eu.chainfire.supersu",
            "com.koushikdutta.superuser",
            "com.thirdparty.superuser",
            "com.yellowes.su",
            "com.topjohnwu.magisk",
            "com.kingroot.kinguser",
            "com.kingo.root",
            "com.smedialink.oneclickroot",
            "com.zhiqupk.root.global",
            "com.alephzain.framaroot"
    };

    /**
     * Eight package names of ROM managers, app patchers and quarantine tools; one entry is a
     * component-style name under the com.android.vending prefix.
     */
    public static final String[] DANGEROUS_APPS = {
            "com.koushikdutta.rommanager",
            "com.koushikdutta.rommanager.license",
            "com.dimonvideo.luckypatcher",
            "com.chelpus.lackypatch",
            "com.ramdroid.appquarantine",
            "com.ramdroid.appquarantinepro",
            "com.android.vending.billing.InAppBillingService.COIN",
            "com.chelpus.luckypatcher"
    };
}
