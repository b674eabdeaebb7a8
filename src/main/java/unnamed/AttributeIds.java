/*
 * Holds two attribute identifiers in a fixed order, read through the static ATTRIBUTES array.
 */
package unnamed;

public abstract class AttributeIds {
    public static final int[] ATTRIBUTES = {2130968761, 2130968963};
}
