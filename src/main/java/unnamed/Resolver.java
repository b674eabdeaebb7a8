/*
 * Contract for objects that turn an input value and a name into a resolved object, and that expose
 * a string key.
 */
package unnamed;

public interface Resolver {
    Object resolve(GuardianCallback callback, ResolverInput input, Object value, String name) throws ResolverException;

    String key();
}
