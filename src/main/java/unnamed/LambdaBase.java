/*
 * The base of a compiled Kotlin lambda class: its arity, as the standard library's Lambda keeps it.
 * Each lambda class names its own function interface (Function0, raw or typed), so this base
 * implements none.
 */
package unnamed;

public abstract class LambdaBase implements java.io.Serializable {
    private final int arity;

    public LambdaBase(int arity) {
        this.arity = arity;
    }

    public int getArity() {
        return arity;
    }
}
