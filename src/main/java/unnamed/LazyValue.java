/*
 * A value computed on first use and kept (see Lazies.of).
 */
package unnamed;

public interface LazyValue<T> extends kotlin.Lazy<T> {
}
