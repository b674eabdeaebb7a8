/*
 * Static helpers. One writes chosen bytes of a long as two-byte codes taken from
 * HexUtils.HEX_ENCODE_TABLE. One writes a long as eight bytes. One throws a parse error naming the
 * character it found. A mutually recursive pair turns org.json trees into plain ArrayList and
 * HashMap values.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class JsonBitUtils {
    public static final void packBitsToBlock(long value, byte[] bytes, int offset, int fromByte, int toByte) {
        // fromByte and toByte count from the most significant byte, so shift runs from 7 -
        // fromByte down to 8 - toByte. For example, fromByte 6 with toByte 8 writes the two low
        // bytes as four output bytes, and toByte <= fromByte writes nothing.
        int shift = 7 - fromByte;
        int stop = 8 - toByte;
        if (stop <= shift) {
            // each byte of the value becomes two encoded bytes
            while (true) {
                int index = (int) (value >> (shift << 3) & 0xffL);
                int code = HexUtils.HEX_ENCODE_TABLE[index];
                int next = offset + 1;
                // Each code goes out high half first at offset, then low half at offset + 1, and
                // offset then moves on by two.
                bytes[offset] = (byte) (code >> 8);
                offset += 2;
                bytes[next] = (byte) code;
                if (shift == stop){
                    break;
                }
                shift--;
            }
        }
    }

    /**
     * Nested objects and arrays are converted recursively through toMap and toList. All other
     * values, JSONObject.NULL included, are added as get returned them.
     */
    public static ArrayList toList(JSONArray array) throws JSONException {
        ArrayList list = new ArrayList();
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            if (value instanceof JSONObject) {
                list.add(toMap((JSONObject) value));
            } else if (value instanceof JSONArray) {
                list.add(toList((JSONArray) value));
            } else {
                list.add(value);
            }
        }
        return list;
    }

    public static HashMap toMap(JSONObject object) throws JSONException {
        HashMap map = new HashMap();
        // Keys are copied in iterator order, but the resulting HashMap does not keep that order.
        Iterator<String> iterator = object.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            Object value = object.get(key);
            if (value instanceof JSONObject) {
                map.put(key, toMap((JSONObject) value));
                continue;
            }
            if (value instanceof JSONArray) {
                map.put(key, toList((JSONArray) value));
                continue;
            }
            map.put(key, value);
        }
        return map;
    }

    /**
     * Writes the most significant byte first into bytes[offset] through bytes[offset + 7]. For
     * example, 0x0102 gives six zero bytes followed by 01 02.
     */
    public static final void writeLongBigEndian(long value, int offset, byte[] bytes) {
        int index = 7;
        while (-1 < index) {
            bytes[offset] = (byte) (int)(value >> (index << 3));
            index--;
            offset++;
        }

    }

    public static final void throwExpectedCharacter(int index, String text, String expected) {
        // If index is outside text, charAt throws StringIndexOutOfBoundsException before this
        // message is built.
        throw new IllegalArgumentException("Expected " + expected + " at index " + index + ", but was \'" + text.charAt(index) + '\'');
    }

}
