package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * Reflective lookups of the hidden-string decoders: a cache of resolved methods (read under the
 * names cache, methodCache and methods) and the class table they come from. The table is not part
 * of the sources, so no class can be resolved.
 */
public final class ReflectionCache {
    public static final HashMap<Integer, Object> cache = new HashMap<>();
    public static final Map<Integer, Object> methodCache = cache;
    public static final Map<Integer, Object> methods = cache;

    private ReflectionCache() {
    }

    public static Object loadClass(int length, char key, int offset) {
        throw new UnsupportedOperationException("hidden-string class table is not available");
    }

    public static Object resolveClass(int length, char key, int offset) {
        return loadClass(length, key, offset);
    }

    public static Object classFor(int length, char key, int offset) {
        return loadClass(length, key, offset);
    }

    public static Object findClass(int length, char key, int offset) {
        return loadClass(length, key, offset);
    }

    public static Object lookupClass(int length, char key, int offset) {
        return loadClass(length, key, offset);
    }
}
