/*
 * Handles a two-character delimiter pair that opens with $ and closes with @, wrapping every node
 * between the opener and the closer in a new DelimitedNode.
 */
package unnamed;

public final class CustomDelimiterProcessor implements GlyphCursor {
    public final com.ixrevan.sns.internal.core.common.j1 context;

    @Override
    public char getStart() {
        return '$';
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public char getEnd() {
        return '@';
    }

    /**
     * Moves the nodes between the two delimiters into a new node inserted right after the opener.
     */
    @Override
    public void process(TextNode openingDelimiter, TextNode closingDelimiter, int i) {
        SyntaxNode node = new DelimitedNode();
        SyntaxNode child = openingDelimiter.next;
        // The next sibling is saved before appendChild because appending moves the child out of
        // this chain. The walk stops at the closer or at the end of the list.
        while (child != null && child != closingDelimiter) {
            SyntaxNode nextChild = child.next;
            node.appendChild(child);
            child = nextChild;
        }
        // The new node is then spliced in directly after the opener, taking over the opener's old
        // next pointer and its parent; if nothing follows it, it becomes the parent's last child.
        node.unlink();
        node.next = openingDelimiter.next;
        SyntaxNode syntaxNode = openingDelimiter.next;
        if (syntaxNode != null) {
            syntaxNode.prev = node;
        }
        node.prev = openingDelimiter;
        openingDelimiter.next = node;
        node.parent = openingDelimiter.parent;
        if (node.next == null) {
            node.parent.lastChild = node;
        }
        return;
    }

    @Override
    public int getMatchLength(DelimiterSpan opener, DelimiterSpan closer) {
        // Both runs need at least 2 characters, and then exactly 2 are used: runs of 3 and 2
        // consume 2 each, and 0 means no match.
        return (opener.length < 2 || closer.length < 2) ? 0 : 2;
    }

    public CustomDelimiterProcessor(com.ixrevan.sns.internal.core.common.j1 j1Var) {
        this.context = j1Var;
    }
}
