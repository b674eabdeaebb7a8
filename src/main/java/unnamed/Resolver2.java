/*
 * Single-method contract that resolves a value from a scope and a context.
 */
package unnamed;

public interface Resolver2 {
    Object resolve(ResolveScope scope, ResolveContext ctx);
}
