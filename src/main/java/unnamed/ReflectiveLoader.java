package unnamed;

import java.util.Map;

/**
 * Reflective lookups of the hidden-string decoders (MepAnalyticsEngine): the same method cache and
 * class table as {@link ReflectionCache}; the table is not part of the sources, so no class can be resolved.
 */
public final class ReflectiveLoader {
    public static final Map<Integer, Object> methodCache = ReflectionCache.methodCache;

    private ReflectiveLoader() {
    }

    public static Object loadClass(int length, char key, int offset) {
        return ReflectionCache.loadClass(length, key, offset);
    }
}
