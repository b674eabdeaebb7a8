/*
 * Base for displayable sections that hold a label, an enabled flag and a list of items fixed when
 * the section is built.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public abstract class AbstractSection implements Displayable {
    public final String label;
    public final List items;
    public final boolean enabled;

    public AbstractSection(String label, List list, boolean enabled) {
        this.label = label;
        // Only a read-only view is kept, so callers can't change items through this section, but
        // changes to the list passed in still show through.
        this.items = Collections.unmodifiableList(list);
        this.enabled = enabled;
    }
}
