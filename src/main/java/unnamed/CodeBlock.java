/*
 * Registers an entry in a ConstantPool and builds frame lists for it. The constructor appends the
 * new block to the pool's singly linked block list and stores pool indexes for its name,
 * descriptor and optional signature and value. Each add method encodes a frame name index followed
 * by a zero short into a ByteVector, wraps it in a StackFrame and pushes it onto one of four
 * lists, chosen by the method and by isPlus.
 */
package unnamed;

public final class CodeBlock {
  // Next block in the pool's block list
  public CodeBlock next = null;
  // Heads of the frame chains; each new frame is pushed in front
  public StackFrame innerFrameHead, outerFrameHead, innerFrameListHead, outerFrameListHead;
  public BlockRef extraBlock;

  public final ConstantPool pool;
  public final int access;
  public final int nameIndex;

  public final int descriptorIndex;

  public int signatureIndex;

  public int valueIndex;

  public CodeBlock(ConstantPool pool, int access, String name, String descriptor, String signature, Object value) {
    // Append this block to the pool's block list
    if (pool.firstBlock == null) {
      pool.firstBlock = this;
    } else {
      pool.lastBlock.next = this;
    }
    pool.lastBlock = this;

    this.pool = pool;
    this.access = access;

    nameIndex = pool.utf8Index(name);
    descriptorIndex = pool.utf8Index(descriptor);

    // signatureIndex and valueIndex stay 0 when signature or value is null.
    if (signature != null) {
      signatureIndex = pool.utf8Index(signature);
    }

    if (value != null) {
      valueIndex = pool.constant(value).index;
    }
  }

  public final StackFrame addStackFrame(final String frame, final boolean isPlus) {
    ByteVector frames = new ByteVector();
    ConstantPool pool = this.pool;

    frames.putShort(pool.utf8Index(frame));
    frames.putShort(0);

    // The last argument is 2 here and b1.length - 2 in the typed variant; in both cases it is the
    // offset of the trailing zero short.
    StackFrame sf = new StackFrame(pool, true, frames, frames, 2);
    if (isPlus) {
      sf.next = innerFrameHead;
      return innerFrameHead = sf;
    } else {
      sf.next = outerFrameHead;
      return outerFrameHead = sf;
    }
  }

  public final StackFrame addTypedStackFrame(int size, ByteVector frames, final String frame, final boolean isPlus) {
    ByteVector b1 = new ByteVector();
    // The encoded target is written first, so the name index and the zero short follow it.
    StackFrame.encodeTarget(size, frames, b1);
    ConstantPool pool = this.pool;
    b1.putShort(pool.utf8Index(frame));
    b1.putShort(0);

    StackFrame sf = new StackFrame(pool, true, b1, b1, b1.length - 2);

    if (isPlus) {
      sf.next = innerFrameListHead;
      return innerFrameListHead = sf;
    } else {
      sf.next = outerFrameListHead;
      return outerFrameListHead = sf;
    }
  }
}
