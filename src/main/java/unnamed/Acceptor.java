/*
 * Callback that takes a single untyped value.
 */
package unnamed;

public interface Acceptor {
   void accept(Object value);
}
