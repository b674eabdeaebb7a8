/*
 * Decodes the data bit stream of a QR symbol into text. parse reads a 4-bit mode indicator at a
 * time. It either updates decoding state (the FNC1 flag, structured-append sequence and parity,
 * the current ECI character set) or hands the segment to a decode method, which appends to one
 * shared StringBuilder. Byte segments also record their raw bytes in a list that goes into the
 * DecoderResult. Short reads, unknown modes, out-of-range values and IllegalArgumentException from
 * BitSource all end as a FormatException.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public abstract class QrBitStreamParser {
    /**
     * The 45 characters of QR alphanumeric mode in value order; indices 0 to 9 also serve as the
     * digits for numeric decoding.
     */
    public static final char[] ALPHANUMERIC_TABLE;
    
    public static DecoderResult parse(final byte[] array, final Version version, final ErrorCorrectionLevel errorCorrectionLevel, final Map map) {
        try {
            final BitSource bitSource = new BitSource(array);
            final StringBuilder sb = new StringBuilder(50);
            final List list = new ArrayList<byte[]>(1);
            // An ECI set stays in effect for every later byte segment until another ECI replaces
            // it; null makes byte segments guess their encoding.
            CharacterSetECI currentCharacterSet = null;
            boolean fnc1InEffect = false;
            // Both stay -1 in the result unless a structured-append header is read.
            int symbolSequence = -1;
            int parityData = -1;
            Mode mode;
            try {
                do {
                    // Having fewer than 4 bits left counts as the end of data, just like an
                    // explicit terminator.
                    mode = ((bitSource.available() < 4) ? Mode.TERMINATOR : Mode.forBits(bitSource.readBits(4)));
                    if (mode != Mode.TERMINATOR) {
                        if (mode == Mode.FNC1_FIRST_POSITION || mode == Mode.FNC1_SECOND_POSITION) {
                            fnc1InEffect = true;
                        }
                        else if (mode == Mode.STRUCTURED_APPEND) {
                            if (bitSource.available() < 16) {
                                throw FormatException.getFormatInstance();
                            }
                            symbolSequence = bitSource.readBits(8);
                            parityData = bitSource.readBits(8);
                        }
                        else if (mode == Mode.ECI) {
                            currentCharacterSet = CharacterSetECI.getCharacterSetECIByValue(readEci(bitSource));
                            if (currentCharacterSet == null) {
                                throw FormatException.getFormatInstance();
                            }
                        }
                        else if (mode == Mode.HANZI) {
                            final int subset = bitSource.readBits(4);
                            // Only subset 1 is decoded as Hanzi; other subsets append nothing.
                            final int count = bitSource.readBits(mode.getCharacterCountBits(version));
                            if (subset == 1) {
                                decodeHanziSegment(bitSource, sb, count);
                            }
                        }
                        else {
                            // The width of the count field depends on both the mode and the symbol
                            // version.
                            final int bits = bitSource.readBits(mode.getCharacterCountBits(version));
                            if (mode == Mode.NUMERIC) {
                                decodeNumericSegment(bitSource, sb, bits);
                            }
                            else if (mode == Mode.ALPHANUMERIC) {
                                decodeAlphanumericSegment(bitSource, sb, bits, fnc1InEffect);
                            }
                            else if (mode == Mode.BYTE) {
                                decodeByteSegment(bitSource, sb, bits, currentCharacterSet, list, map);
                            }
                            else {
                                if (mode != Mode.KANJI) {
                                    throw FormatException.getFormatInstance();
                                }
                                decodeKanjiSegment(bitSource, sb, bits);
                            }
                        }
                    }
                } while (mode != Mode.TERMINATOR);
            }
            catch (IllegalArgumentException ex) {
                throw FormatException.getFormatInstance();
            }
            // The byte-segment list is passed as null rather than empty when there were none, and
            // the error-correction level is passed by its name.
            return new DecoderResult(array, sb.toString(), list.isEmpty() ? null : list, (errorCorrectionLevel == null) ? null : errorCorrectionLevel.toString(), symbolSequence, parityData);
        }
        catch (Throwable thrown) {
            // Rethrows the FormatException, or anything else thrown, without wrapping it.
            throw sneakyThrow(thrown);
        }
    }
    
    public static void decodeAlphanumericSegment(final BitSource bitSource, final StringBuilder sb, int count, final boolean fnc1InEffect) throws FormatException {
        final int length = sb.length();
        // Two characters fit in 11 bits as 45 × first + second: 779 gives 17 and 14, which appends
        // "HE".
        while (count > 1) {
            if (bitSource.available() < 11) {
                throw FormatException.getFormatInstance();
            }
            final int bits = bitSource.readBits(11);
            sb.append(toAlphanumericChar(bits / 45));
            sb.append(toAlphanumericChar(bits % 45));
            count -= 2;
        }
        // An odd final character takes 6 bits on its own.
        if (count == 1) {
            if (bitSource.available() < 6) {
                throw FormatException.getFormatInstance();
            }
            final int bits2 = bitSource.readBits(6);
            sb.append(toAlphanumericChar(bits2));
        }
        // With FNC1, only the characters appended by this call are rewritten: a lone '%' becomes
        // the group separator 0x1D and "%%" becomes one '%'. So "A%%B%C" turns into "A%B", then
        // 0x1D, then "C".
        if (fnc1InEffect) {
            for (int i = length; i < sb.length(); ++i) {
                if (sb.charAt(i) == '%') {
                    if (i < sb.length() - 1) {
                        final int next = i + 1;
                        if (sb.charAt(next) == '%') {
                            sb.deleteCharAt(next);
                            // After the second '%' is deleted, i moves past the kept one, so that
                            // '%' is not turned into a separator.
                            continue;
                        }
                    }
                    sb.setCharAt(i, '\u001d');
                }
            }
        }
    }
    
    public static void decodeByteSegment(final BitSource bitSource, final StringBuilder sb, final int count, final CharacterSetECI characterSetEci, final Collection collection, final Map map) throws FormatException {
        // Each byte needs 8 bits. The check runs before any bits are read, so a short stream
        // consumes nothing.
        if (count << 3 > bitSource.available()) {
            throw FormatException.getFormatInstance();
        }
        final byte[] array = new byte[count];
        for (int i = 0; i < count; ++i) {
            array[i] = (byte)bitSource.readBits(8);
        }
        String guessEncoding;
        // Without an ECI, StringUtils picks a charset from the bytes and the caller's hints map.
        if (characterSetEci == null) {
            guessEncoding = StringUtils.guessEncoding(array, map);
        }
        else {
            guessEncoding = characterSetEci.name();
        }
        try {
            sb.append(new String(array, guessEncoding));
            // Raw bytes are recorded only after the text has decoded.
            collection.add(array);
        }
        catch (UnsupportedEncodingException ex) {
            throw FormatException.getFormatInstance();
        }
    }
    
    public static void decodeHanziSegment(final BitSource bitSource, final StringBuilder sb, int count) throws FormatException {
        if (count * 13 > bitSource.available()) {
            throw FormatException.getFormatInstance();
        }
        final byte[] array = new byte[count * 2];
        int offset = 0;
        while (count > 0) {
            final int bits = bitSource.readBits(13);
            // Each 13-bit value splits into value / 96 and value % 96. For 100 that is 1 and 4, so
            // n = 260; that is below 2560, so it becomes 41637, written as bytes 0xA2 0xA5.
            int n = bits / 96 << 8 | bits % 96;
            if (n < 2560) {
                n += 41377;
            }
            else {
                n += 42657;
            }
            array[offset] = (byte)(n >> 8);
            array[offset + 1] = (byte)n;
            --count;
            offset += 2;
        }
        try {
            // Each pair of bytes is decoded as one GB2312 character.
            sb.append(new String(array, "GB2312"));
        }
        catch (UnsupportedEncodingException ex) {
            throw FormatException.getFormatInstance();
        }
    }
    
    public static void decodeKanjiSegment(final BitSource bitSource, final StringBuilder sb, int count) throws FormatException {
        if (count * 13 > bitSource.available()) {
            throw FormatException.getFormatInstance();
        }
        final byte[] array = new byte[count * 2];
        int offset = 0;
        while (count > 0) {
            final int bits = bitSource.readBits(13);
            // Same scheme with base 192: 200 gives 1 and 8, so n = 264, and adding 33088 gives
            // 33352, or bytes 0x82 0x48, decoded as Shift_JIS.
            int n = bits / 192 << 8 | bits % 192;
            if (n < 7936) {
                n += 33088;
            }
            else {
                n += 49472;
            }
            array[offset] = (byte)(n >> 8);
            array[offset + 1] = (byte)n;
            --count;
            offset += 2;
        }
        try {
            sb.append(new String(array, "SJIS"));
        }
        catch (UnsupportedEncodingException ex) {
            throw FormatException.getFormatInstance();
        }
    }
    
    public static void decodeNumericSegment(final BitSource bitSource, final StringBuilder sb, int count) throws FormatException {
        // Three digits take 10 bits and must be under 1000, so 123 reads as "123". A remainder of
        // two digits takes 7 bits (under 100), and one digit takes 4 bits (under 10).
        while (count >= 3) {
            if (bitSource.available() < 10) {
                throw FormatException.getFormatInstance();
            }
            final int bits = bitSource.readBits(10);
            if (bits >= 1000) {
                throw FormatException.getFormatInstance();
            }
            sb.append(toAlphanumericChar(bits / 100));
            sb.append(toAlphanumericChar(bits / 10 % 10));
            sb.append(toAlphanumericChar(bits % 10));
            count -= 3;
        }
        if (count == 2) {
            if (bitSource.available() < 7) {
                throw FormatException.getFormatInstance();
            }
            final int bits = bitSource.readBits(7);
            if (bits >= 100) {
                throw FormatException.getFormatInstance();
            }
            sb.append(toAlphanumericChar(bits / 10));
            sb.append(toAlphanumericChar(bits % 10));
        }
        else if (count == 1) {
            if (bitSource.available() < 4) {
                throw FormatException.getFormatInstance();
            }
            final int bits = bitSource.readBits(4);
            if (bits >= 10) {
                throw FormatException.getFormatInstance();
            }
            sb.append(toAlphanumericChar(bits));
        }
    }
    
    public static int readEci(final BitSource bitSource) throws FormatException {
        // The leading bits of the first byte give the length: 0xxxxxxx is one byte (0 to 127),
        // 10xxxxxx adds one byte, and 110xxxxx adds two. For 0x81 followed by 0x23 the value is (1
        // << 8) | 0x23 = 291. Any other prefix is a format error.
        final int bits = bitSource.readBits(8);
        if ((bits & 0x80) == 0x0) {
            return bits & 0x7F;
        }
        if ((bits & 0xC0) == 0x80) {
            return (bits & 0x3F) << 8 | bitSource.readBits(8);
        }
        if ((bits & 0xE0) == 0xC0) {
            return (bits & 0x1F) << 16 | bitSource.readBits(16);
        }
        throw FormatException.getFormatInstance();
    }
    
    public static char toAlphanumericChar(final int n) throws FormatException {
        final char[] table = QrBitStreamParser.ALPHANUMERIC_TABLE;
        // Values of 45 or more have no character and are reported as a format error.
        if (n < table.length) {
            return table[n];
        }
        throw FormatException.getFormatInstance();
    }
    
    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        // The cast is unchecked, so the throwable leaves unchanged. The RuntimeException return
        // type only lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }
    
    static {
        ALPHANUMERIC_TABLE = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X', 'Y', 'Z', ' ', '$', '%', '*', '+', '-', '.', '/', ':' };
    }
}
