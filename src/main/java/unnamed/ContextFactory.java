/*
 * Creates SequenceContext objects from an ASN1Builder. A count of zero or less returns the shared
 * EMPTY_CONTEXT instead of a new object, so callers must not modify the result.
 */
package unnamed;

public final class ContextFactory {

    public static final SequenceContext EMPTY_CONTEXT = new SequenceContext();

    public static final EncodableSequence DEFAULT_CONTEXT = new EncodableSequence();

    public static SequenceContext create(ASN1Builder group) {
        return group.count <= 0 ? EMPTY_CONTEXT : new SequenceContext(group);
    }

}
