/*
 * Declares four constants with no fields or methods.
 */
package unnamed;

public enum AccessVerdict {
    ALLOW,
    INDECISIVE,
    BLOCK_INACCESSIBLE,
    BLOCK_ALL
}
