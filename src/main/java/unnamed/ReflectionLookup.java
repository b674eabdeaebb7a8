package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Reflective lookups of the hidden-string decoders (MepAnalyticsDatabase and its migration,
 * IntegrityNonceHandler): a cache of resolved methods (read as methodCache and cache) and the class
 * table they come from. The table is not part of the sources, so
 * no class can be resolved.
 */
public final class ReflectionLookup {
    public static final Map<Integer, Object> methodCache = new HashMap<>();
    public static final Map<Integer, Object> cache = methodCache;

    private ReflectionLookup() {
    }

    public static Object resolveClass(int length, char key, int offset) {
        throw new UnsupportedOperationException("hidden-string class table is not available");
    }

    public static Object findClass(int length, char key, int offset) {
        return resolveClass(length, key, offset);
    }
}
