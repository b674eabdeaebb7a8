/*
 * An abstract holder that keeps a gi7 value's encoded form and decodes it lazily. Built from
 * bytes, it stores them wrapped in re0 and decodes with the given ai7 on the first getInstance.
 * Built from a gi7, it stores that value's g() result plus its m(flag) encoding. onValidated
 * returns the stored encoding.
 */
package unnamed;

public abstract class ServerKeyHolder extends vo7 {
   private gi7 decodedValue;
   private final zo7 encoded;
   private ai7 decoder;

   public ServerKeyHolder(ai7 decoder, byte[] encoding) {
      this.decoder = decoder;
      // The bytes pass through gr7.l before being wrapped.
      this.encoded = new re0(gr7.l(encoding));
   }

   public ServerKeyHolder(ai7 decoder, zo7 octets) {
      this(decoder, octets.init);
   }

   public ServerKeyHolder(gi7 value, boolean flag) {
      // The decoder stays null here, so getInstance depends on this value being non-null.
      this.decodedValue = value.g();
      this.encoded = new re0(value.m(flag));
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
   public abstract int cca_continue(byte[] in, int inOff, int len, byte[] out, int outOff) throws lk2, IllegalStateException;

   // Decoded lazily from the stored encoding on first access.
   public final synchronized gi7 getInstance() {
      if(this.decodedValue == null) {
         // The method is synchronized, so concurrent first callers decode only once, and the g()
         // result is cached after that.
         this.decodedValue = this.decoder.o(this.encoded.init).g();
      }

      return this.decodedValue;
   }

   @Override
   public final ou7 onValidated() {
      return this.encoded;
   }

   @Override
   public abstract void values();
}
