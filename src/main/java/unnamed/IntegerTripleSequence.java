/*
 * An ASN.1 object made of three integers. It is built either from a decoded sequence or from three
 * BigInteger values. It encodes back to a DER sequence with the integers in the same order.
 */
package unnamed;

import java.math.BigInteger;
import java.util.Enumeration;

public final class IntegerTripleSequence extends AbstractAsn1Object {

   public AsnInteger first;
   public AsnInteger second;
   public AsnInteger third;

   public IntegerTripleSequence(AsnSequence sequence) {
      // The sequence must hold exactly three elements; any other size is passed to Checks.fail
      // along with a message.
      if(sequence.size() != 3) {
         Checks.fail(sequence.size(), "Bad sequence size: ");
         throw null;
      } else {
         // Elements are read in order into first, second and third, each converted by
         // AsnInteger.getInstance.
         Enumeration elements = sequence.getObjects();
         this.first = AsnInteger.getInstance(elements.nextElement());
         this.second = AsnInteger.getInstance(elements.nextElement());
         this.third = AsnInteger.getInstance(elements.nextElement());
      }
   }

   public IntegerTripleSequence(BigInteger firstValue, BigInteger secondValue, BigInteger thirdValue) {
      this.first = new AsnInteger(firstValue);
      this.second = new AsnInteger(secondValue);
      this.third = new AsnInteger(thirdValue);
   }

   @Override
   public final AsnPrimitive toAsnPrimitive() {
      // A capacity of 3 matches the three integers, which are added in field order.
      ASN1Builder builder = new ASN1Builder(3);
      builder.add(this.first);
      builder.add(this.second);
      builder.add(this.third);
      return new DerSequenceEncoding(builder);
   }
}
