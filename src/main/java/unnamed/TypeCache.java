/*
 * A single static raw HashMap, shared by every caller of TypeCache.cache.
 */
package unnamed;

import java.util.HashMap;

public abstract class TypeCache {

    public static final HashMap cache = new HashMap();
}
