package unnamed;

import java.util.ListIterator;

public interface ListIteratorConsumer {
    void accept(final ListIterator iterator);
}
