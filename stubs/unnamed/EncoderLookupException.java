package unnamed;

/* Stand-in for a renamed exception absent from the tree: thrown by EncoderInfoLookup when no encoder is found. */
public class EncoderLookupException extends Exception {
    public EncoderLookupException(Throwable cause) {
        super(cause);
    }
}
