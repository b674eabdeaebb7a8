/*
 * Abstract base that hands a byte array to qp7 with the flag false and redeclares qp7's operations
 * as abstract, so each concrete subclass must supply all of them.
 */
package unnamed;

public abstract class CardinalCipherWrapper extends qp7 {
   public CardinalCipherWrapper(byte[] bytes) {
      super(bytes, false);
   }

   @Override
   public abstract int Cardinal(byte[] in, int inOff, byte[] out, int outOff) throws lk2, IllegalStateException;

   @Override
   public abstract void Cardinal(boolean encrypting, ek2 params) throws IllegalArgumentException;

   @Override
   public abstract int CardinalEnvironment();

   @Override
   public abstract int a_();

   @Override
   public abstract int cca_continue(byte[] en, int inOff, int len, byte[] out, int outOff) throws lk2, IllegalStateException;

   @Override
   public abstract void values();
}
