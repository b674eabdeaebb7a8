package unnamed;

import java.util.Map;

/**
 * Reflective lookups of the hidden-string decoders (EventStorage): the same method cache and class
 * table as {@link ReflectionCache}; the table is not part of the sources, so no class can be resolved.
 */
public final class ReflectionBridge {
    public static final Map<Integer, Object> methodCache = ReflectionCache.methodCache;

    private ReflectionBridge() {
    }

    public static Object loadClass(int length, char key, int offset) {
        return ReflectionCache.loadClass(length, key, offset);
    }
}
