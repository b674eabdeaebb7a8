/*
 * Turns a parsed JSON tree into an expression tree recursively. Null, strings, numbers and
 * booleans become leaf expressions, arrays become list expressions, and single-key objects become
 * operator or variable expressions whose arguments are always a list. Each recursive call extends
 * currentNodePath, so a parse error can report where it occurred.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public abstract class JsonLogicParser {

    public static Expression parseExpression(JsonTreeElement jsonElement, String currentNodePath) throws ExpressionParseException {
        if (jsonElement instanceof JsonTreeNull) {
            return NullExpression.INSTANCE;
        }
        if (jsonElement instanceof JsonTreePrimitive) {
            JsonTreePrimitive jsonPrimitive = jsonElement.asPrimitive();
            Object obj = jsonPrimitive.value;
            if (obj instanceof String) {
                return new StringExpression(jsonPrimitive.asString());
            }
            if (obj instanceof Number) {
                return new NumberExpression(jsonPrimitive.asNumber());
            }
            // Any primitive that is neither a string, a number nor true ends as FALSE, so a false
            // boolean and any other value type both give FALSE.
            if (obj instanceof Boolean && jsonPrimitive.asBoolean()) {
                return BooleanExpression.TRUE;
            }
            return BooleanExpression.FALSE;
        }
        if (jsonElement instanceof JsonTreeArray) {
            JsonTreeArray jsonArray = jsonElement.asArray();
            ArrayList l = new ArrayList(((ArrayList) jsonArray.elements).size());
            Iterator it = ((ArrayList) jsonArray.elements).iterator();
            int i = 0;
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                JsonTreeElement element = (JsonTreeElement) it.next();
                // Child paths append the element index, so element 2 under path "$.a" gets
                // "$.a[2]".
                l.add(parseExpression(element, String.format("%s[%d]", currentNodePath, i)));
                i++;
            }
            return new ListExpression(l);
        } else {
            JsonTreeObject jsonObject = jsonElement.asObject();
            // Zero keys and several keys both fail, for example an object with "and" and "or"
            // reports found 2.
            if (jsonObject.members.keySet().size() != 1) {
                throw new ExpressionParseException("objects must have exactly 1 key defined, found "+ jsonObject.members.keySet().size(), currentNodePath);
            }
            String key = (String) jsonObject.members.keySet().stream().findAny().get();
            Expression value = parseExpression(jsonObject.get(key), currentNodePath + "." + key);
            ListExpression valueArray;
            if (value instanceof ListExpression) {
                valueArray = (ListExpression) value;
            } else {
                valueArray = new ListExpression(Collections.singletonList(value));
            }
            // var takes at most two arguments, the first and second list items; missing ones stay
            // NullExpression, so {"var":"x"} gives ("x", null), and items past the second are
            // ignored.
            if ("var".equals(key)) {
                Expression param1 = NullExpression.INSTANCE;
                Expression param0 = NullExpression.INSTANCE;

                if(valueArray.items.size() > 1){
                    param1 = valueArray.get(1);
                }
                if (valueArray.items.size() >= 1){
                    param0 = valueArray.get(0);
                }
                return new VariableExpression(param0, param1);
            }
            return new OperatorExpression(key, valueArray);
        }
    }

    /**
     * Null-tolerant equality: two nulls are equal, and a null never equals a non-null.
     */
    public static boolean objectsEqual(Object obj, Object another) {
        return obj == another || (obj != null && obj.equals(another));
    }

    public static final IndexedToken PRIMARY = new IndexedToken(1);

    public static final IndexedToken SECONDARY = new IndexedToken(2);
}
