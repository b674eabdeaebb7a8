/*
 * An HtmlTagBase that reports itself as inline: isBlock is always false, asBlock always throws
 * ClassCastException, and toString lists name, start, end and attributes.
 */
package unnamed;

import java.util.Map;

public final class InlineElement extends HtmlTagBase{

    public InlineElement(int i2, String str, Map map) {
        super(i2, str, map);
    }

    @Override
    public final boolean isBlock() {
        return false;
    }

    @Override
    public final BlockTag asBlock() {
        throw new ClassCastException("Cannot cast Inline instance to Block");
    }

    @Override
    public final String toString() {
        return "InlineImpl{name='" + name + "', start=" + start + ", end=" + end + ", attributes=" + attributes + "}";
    }

}
