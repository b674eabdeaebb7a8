/*
 * Mutable state for a decoder: a frame counter, first and ended flags, a pending index, a header
 * reader seeded with StartCode.bytes, and a 4-byte payload reader.
 */
package unnamed;

public final class DecoderState extends CommentTokenBase {
   public int frameCount;
   public boolean isFirst;
   public boolean hasEnded;
   public int pendingIndex;
   public final ByteReader headerBuffer;
   public final ByteReader payloadBuffer;

   public DecoderState(SampleOutput output) {
      super(output, 5);
      this.headerBuffer = new ByteReader(StartCode.bytes);
      this.payloadBuffer = new ByteReader(4);
   }
}
