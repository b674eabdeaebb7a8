package unnamed;

/* Stand-in for a renamed Flutter message-codec base absent from the tree: a MessageCodec that
 * ArgsCodecHandler keeps as its create-args codec. Subclasses supply encode and decode. */
public abstract class MessageCodecBase implements MessageCodec {
}
