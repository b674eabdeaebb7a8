package unnamed;

/* Stand-in for a renamed hex helper absent from the tree: HEX_ENCODE_TABLE maps a byte value to its
 * two lower-case hex digits packed as (high << 8) | low, as JsonBitUtils unpacks them. */
public final class HexUtils {
    public static final int[] HEX_ENCODE_TABLE = new int[256];

    static {
        char[] digits = "0123456789abcdef".toCharArray();
        for (int i = 0; i < 256; i++) {
            HEX_ENCODE_TABLE[i] = (digits[i >> 4] << 8) | digits[i & 0xf];
        }
    }

    private HexUtils() {
    }
}
