/*
 * Renders a message object as indented protobuf-style text by reflecting over its accessor
 * methods. printMessage finds the getter, setter and has methods on the message class, decides
 * which values to print, and hands each one to appendField. appendField writes the name and value
 * lines, and it recurses back into printMessage two spaces deeper for nested messages. Names are
 * turned into snake_case, strings and bytes are escaped, and lists and maps expand into one entry
 * per element. Output is appended to the caller's StringBuilder with each field starting on a new
 * line, so the caller supplies any opening text.
 */
package unnamed;

import androidx.datastore.preferences.protobuf.ByteString;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public abstract class TextFormatPrinter {

    /**
     * Shared block of spaces for indentation; appendIndent copies from it in chunks instead of
     * building a new string each call.
     */
    public static final char[] SPACES = new char[80];

    static {
        Arrays.fill(SPACES, (char) 32);
    }

    /**
     * Appends i spaces, at most 80 per copy: for i = 170 it copies 80, 80, then 10, and zero or
     * negative i appends nothing.
     */
    public static void appendIndent(int i, StringBuilder sb) {
        while (i > 0) {
            int min = Math.min(SPACES.length, i);
            sb.append(SPACES, 0, min);
            i -= min;
        }
    }

    /**
     * Writes one field at indent i. Lists and maps are flattened first, so a repeated field or a
     * map gets one line or block per element, all under the same name.
     */
    public static void appendField(StringBuilder sb, int i, String str, Object obj) {
        if (obj instanceof List) {
            for (Object next : (List) obj) {
                appendField(sb, i, str, next);
            }
        } else if (obj instanceof Map) {
            // Each entry recurses as a Map.Entry, which the branch below prints as a nested block
            // holding key and value fields.
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                appendField(sb, i, str, entry);
            }
        } else {
            sb.append('\n');
            appendIndent(i, sb);
            // Converts the camelCase field name to snake_case.
            if (!str.isEmpty()) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append(Character.toLowerCase(str.charAt(0)));
                // An underscore goes before each uppercase letter, and every letter is lowercased,
                // the first one included: fooBar becomes foo_bar and URL becomes u_r_l. Numeric
                // names from unknown fields pass through unchanged.
                for (int i2 = 1; i2 < str.length(); i2++) {
                    char charAt = str.charAt(i2);
                    if (Character.isUpperCase(charAt)) {
                        sb2.append("_");
                    }
                    sb2.append(Character.toLowerCase(charAt));
                }
                str = sb2.toString();
            }
            sb.append(str);
            // Strings are escaped through their UTF-8 bytes, so non-ASCII text is printed the same
            // way as byte fields.
            if (obj instanceof String) {
                sb.append(": \"");
                sb.append(TextEscaper.escapeBytes(ByteString.copyFromUtf8((String) obj)));
                sb.append('\"');
            } else if (obj instanceof ByteString) {
                sb.append(": \"");
                sb.append(TextEscaper.escapeBytes((ByteString) obj));
                sb.append('\"');
            } else if (obj instanceof ProtoMessage) {
                sb.append(" {");
                printMessage((ProtoMessage) obj, sb, i + 2);
                sb.append("\n");
                appendIndent(i, sb);
                sb.append("}");
            } else if (obj instanceof Map.Entry) {
                sb.append(" {");
                Map.Entry entry = (Map.Entry) obj;
                int childIndent = i + 2;
                appendField(sb, childIndent, "key", entry.getKey());
                appendField(sb, childIndent, "value", entry.getValue());
                sb.append("\n");
                appendIndent(i, sb);
                sb.append("}");
            } else {
                sb.append(": ");
                sb.append(obj);
            }
        }
    }

    /**
     * Output order follows the TreeMap, so fields appear sorted by getter name, not by field
     * number.
     */
    public static void printMessage(ProtoMessage message, StringBuilder sb, int i) {
        HashSet hashSet = new HashSet();
        HashMap hashMap = new HashMap();
        TreeMap treeMap = new TreeMap();
        for (Method method : message.getClass().getDeclaredMethods()) {
            // Static methods are ignored. Setters are recorded whatever their visibility or
            // parameters, while only public no-argument has and get methods are kept as readers.
            if (!Modifier.isStatic(method.getModifiers()) && method.getName().length() >= 3) {
                if (method.getName().startsWith("set")) {
                    hashSet.add(method.getName());
                } else if (Modifier.isPublic(method.getModifiers()) && method.getParameterTypes().length == 0) {
                    if (method.getName().startsWith("has")) {
                        hashMap.put(method.getName(), method);
                    } else if (method.getName().startsWith("get")) {
                        treeMap.put(method.getName(), method);
                    }
                }
            }
        }
        // Each getter suffix, such as Name for getName, is tested in turn as a list, then a map,
        // then a single field.
        for (Map.Entry entry : (Set<Map.Entry>) treeMap.entrySet()) {
            String str = (String) entry.getKey();
            String substring = str.substring(3);
            // A suffix such as TagsList with a List return type is printed as a repeated field
            // under the name TextUtils2.substringTrim derives. OrBuilderList suffixes and a bare
            // List are excluded, so they fall through to the later checks.
            if (substring.endsWith("List") && !substring.endsWith("OrBuilderList") && !substring.equals("List")) {
                Method listGetter = (Method) entry.getValue();
                if (listGetter != null && listGetter.getReturnType().equals(List.class)) {
                    appendField(sb, i, TextUtils2.substringTrim(4, 0, substring), ProtoMessage.invokeMethod(listGetter, message));
                    continue;
                }
            }
            if (substring.endsWith("Map") && !substring.equals("Map")) {
                Method mapGetter = (Method) entry.getValue();
                // Map getters must also be public and not deprecated; otherwise the suffix falls
                // through and is treated as a single field.
                if (!(mapGetter == null || !mapGetter.getReturnType().equals(Map.class) || mapGetter.isAnnotationPresent(Deprecated.class) || !Modifier.isPublic(mapGetter.getModifiers()))) {
                    appendField(sb, i, TextUtils2.substringTrim(3, 0, substring), ProtoMessage.invokeMethod(mapGetter, message));
                    continue;
                }
            }
            // Only getters with a matching setter count as fields, so read-only getters are never
            // printed.
            if (!hashSet.contains("set" + substring)) {
                continue;
            } else if (!substring.endsWith("Bytes") || !treeMap.containsKey("get".concat(substring.substring(0, substring.length() - 5)))) {
                Method getter = (Method) entry.getValue();
                Method hasMethod = (Method) hashMap.get("has".concat(substring));
                if (getter != null) {
                    Object value = ProtoMessage.invokeMethod(getter, message);
                    boolean shouldPrint = true;
                    // Without a "has" method, only values that differ from the default are printed.
                    if (hasMethod == null) {
                        boolean isDefault = false;
                        if (value instanceof Boolean) {
                            isDefault = !((Boolean) value).booleanValue();
                        } else if (value instanceof Integer) {
                            if (((Integer) value).intValue() == 0) {
                                isDefault = true;
                            }
                        } else if (value instanceof Float) {
                            // Raw bits are compared, so only +0.0 counts as default; -0.0 has
                            // nonzero bits and is printed.
                            if (Float.floatToRawIntBits(((Float) value).floatValue()) == 0) {
                                isDefault = true;
                            }
                        } else if (value instanceof Double) {
                            if (Double.doubleToRawLongBits(((Double) value).doubleValue()) == 0) {
                                isDefault = true;
                            }
                        } else if (value instanceof String) {
                            isDefault = value.equals("");
                        } else if (value instanceof ByteString) {
                            isDefault = value.equals(ByteString.EMPTY);
                        } else if (value instanceof ProtoMessageBase) {
                            // A nested message counts as default only when it is the very same
                            // instance as its type's default instance, not merely equal to it.
                            if (value == ((ProtoMessage) ((ProtoMessageBase) value).dynamicMethod(MessageMethod.GET_DEFAULT_INSTANCE))) {
                                isDefault = true;
                            }
                        } else if ((value instanceof Enum) && ((Enum) value).ordinal() == 0) {
                            isDefault = true;
                        }
                        if (isDefault) {
                            shouldPrint = false;
                        }
                    } else {
                        // With a has method, presence alone decides, so a field explicitly set to
                        // its default value is still printed.
                        shouldPrint = ((Boolean) ProtoMessage.invokeMethod(hasMethod, message)).booleanValue();
                    }
                    if (shouldPrint) {
                        appendField(sb, i, substring, value);
                    }
                }
            }
        }
        // Unknown fields are printed last and named by field number; the low 3 bits of each tag
        // hold the wire type, so tag 26 prints as field 3.
        UnknownFieldStore unknownFields = message.unknownFields;
        if (unknownFields != null) {
            for (int i2 = 0; i2 < unknownFields.count; i2++) {
                appendField(sb, i, String.valueOf(unknownFields.tags[i2] >>> 3), unknownFields.values[i2]);
            }
        }
    }
}
