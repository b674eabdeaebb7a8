/*
 * An IOException signalling that output written into a fixed-size byte array ran past its end.
 * Every constructor keeps the same base message, appending any detail after a colon and attaching
 * any cause.
 */
package unnamed;

import java.io.IOException;

public class FlatArrayOverflowException extends IOException {
    private static final long serialVersionUID = -6947486886997889499L;

    public FlatArrayOverflowException() {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.");
    }

    public FlatArrayOverflowException(String detail) {
        super(ExprUtil.concat2("CodedOutputStream was writing to a flat byte array and ran out of space.: ", detail));
    }

    public FlatArrayOverflowException(Throwable cause) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.", cause);
    }

    public FlatArrayOverflowException(String detail, Throwable cause) {
        super(ExprUtil.concat2("CodedOutputStream was writing to a flat byte array and ran out of space.: ", detail), cause);
    }
}
