/*
 * Holds packed long id constants, a companion default value, and an equality check for ids.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public abstract class IdConstants {

    @NotNull
    public static final IdConstantsCompanion defaultValue = new IdConstantsCompanion(null);
    // Packed ids: the upper 32 bits hold 3 or 4, the lower 32 bits an index.
    public static final long firstId = 12884901888L;
    /**
     * firstId to thirdId are 3 << 32 with index 0, 1 or 2; fourthId is 4 << 32 with index 3.
     */
    public static final long secondId = 12884901889L;
    public static final long thirdId = 12884901890L;
    public static final long fourthId = 17179869187L;

    
    /**
     * Compares plain values, so both parts of the packed id must match.
     */
    public static final boolean equalIds(long id1, long id2) {
        return id1 == id2;
    }
}
