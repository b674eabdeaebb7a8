/*
 * Maps the integer codes 1 and 2 to enum constants.
 */
package unnamed;

public enum ShapeKind {
    STAR(1),
    POLYGON(2);

    private final int value;

    ShapeKind(int value) {
        this.value = value;
    }

    /**
     * Scans all constants in declaration order and returns null for any code other than 1 or 2.
     */
    public static ShapeKind forValue(int value) {
        for (ShapeKind kind : values()) {
            if (kind.value == value) {
                return kind;
            }
        }
        return null;
    }
}
