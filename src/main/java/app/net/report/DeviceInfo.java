package app.net.report;

import java.security.Security;

/** Device facts the report classes check. */
final class DeviceInfo {
    private DeviceInfo() {
    }

    /** Keys made in the Android key store (from API 23) can stand as a hardware-backed device id. */
    static final class HardwareStrongID {
        private HardwareStrongID() {
        }

        static boolean isSupported() {
            return Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M
                    && Security.getProvider("AndroidKeyStore") != null;
        }
    }

    static final class Build {
        private Build() {
        }

        static final class VERSION {
            static final int SDK_INT = android.os.Build.VERSION.SDK_INT;

            private VERSION() {
            }
        }
    }
}
