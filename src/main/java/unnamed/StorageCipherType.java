/*
 * Maps stored cipher type names onto the single AES_GCM_NoPadding constant. Two legacy names are
 * matched explicitly, and any other name goes through valueOf, which throws for unknown names.
 */
package unnamed;

public enum StorageCipherType {
    AES_GCM_NoPadding;

    StorageCipherHandler storageCipher;
    final int minVersionCode = 23;

    public static StorageCipherType fromString(String cipherTypeString) {
        if ("AES_GCM_NoPadding_BIOMETRIC".equals(cipherTypeString)) {
            return AES_GCM_NoPadding;
        }
        if ("AES_CBC_PKCS7Padding".equals(cipherTypeString)) {
            return AES_GCM_NoPadding;
        }

        return StorageCipherType.valueOf(cipherTypeString);
    }

    /**
     * True only for the exact CBC name, even though fromString still accepts it.
     */
    public static boolean isRemoved(String cipherTypeString) {
        return "AES_CBC_PKCS7Padding".equals(cipherTypeString);
    }
}
