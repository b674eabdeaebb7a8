/*
 * The base of a compiled Kotlin lambda class: its arity (the standard library's Lambda).
 */
package unnamed;

public abstract class LambdaBase<R> extends kotlin.jvm.internal.Lambda<R> {
    public LambdaBase(int arity) {
        super(arity);
    }
}
