/*
 * Immutable pair of a Key and its value, built either directly or through create.
 */
package unnamed;

public class KeyedValue {
    public final Key key;
    public final Object value;

    public KeyedValue(Key key, Object value) {
        this.key = key;
        this.value = value;
    }

    public static KeyedValue create(Key key, Object value) {
        return new KeyedValue(key, value);
    }
}
