/*
 * Redeclares a block-processing contract as abstract: init with a direction flag and parameters,
 * then processBlock or processBytes moving data between input and output arrays at given offsets,
 * plus reset and block-size queries.
 */
package unnamed;

public abstract class AbstractBase extends BaseObject {

   @Override
   public abstract int processBlock(
      byte[] in, int inOff, byte[] out, int outOff) throws InvalidLengthException, IllegalStateException;

   @Override
   public abstract void reset();

   @Override
   public abstract int getInputBlockSize();

   @Override
   public abstract int getOutputBlockSize();

   @Override
   public abstract int processBytes(
      byte[] in, int inOff, int len, byte[] out, int outOff) throws InvalidLengthException, IllegalStateException;

   @Override
   public abstract void init(
      boolean encrypt, CipherParams params) throws IllegalArgumentException;
}
