/*
 * Reads and writes an ASN.1 sequence made of a version integer, two octet strings and an optional
 * extension, in that order. The parsing constructor checks the version and reads the elements by
 * position. toPrimitive rebuilds the elements in the same order.
 */
package unnamed;

public final class AuthenticationData extends AbstractAsn1Object {
    private int version = 0;
    public byte[] firstOctets;
    public byte[] secondOctets;
    public AuthExtension extension;

    public AuthenticationData(mt7 sequence) {
       this.version = ap7.configure(sequence.getInstance(0)).getInstance();
       // Any version other than 0 is passed to the error helper with "unrecognized version".
       if (this.version != 0) {
          CameraCallbackHelper.throwIllegalArgument("unrecognized version");
       }

       this.firstOctets = ByteArrays.cloneBytes(OctetStringValue2.getInstance(sequence.getInstance(1)).value);
       this.secondOctets = ByteArrays.cloneBytes(OctetStringValue2.getInstance(sequence.getInstance(2)).value);
       // the extension is optional and only present as a fourth element
       if (sequence.getInstance() == 4) {
          Asn1Element element = sequence.getInstance(3);
          // An element that is already an AuthExtension is used as is. Any other element is
          // converted through mt7.configure, and a null element leaves the extension null.
          this.extension = element instanceof AuthExtension ? (AuthExtension)element : (element != null ? new AuthExtension(mt7.configure(element)) : null);
       }

    }

    @Override
    public final ou7 toPrimitive() {
       ASN1Builder v = new ASN1Builder();
       v.add(new ap7(this.version));
       v.add(new re0(this.firstOctets));
       v.add(new re0(this.secondOctets));
       AuthExtension extension = this.extension;
       // With no extension the output sequence has only three elements, which matches the
       // three-element form the parsing constructor accepts.
       if (extension != null) {
          v.add(new AuthExtension(ByteArrays.cloneBytes(extension.firstOctets), ByteArrays.cloneBytes(this.extension.secondOctets)));
       }

       return new h85(v);
    }

    /**
     * The arrays are stored as given, without copying, and the version is always 0 for objects
     * built here.
     */
    public AuthenticationData(byte[] firstOctets, byte[] secondOctets, AuthExtension extension) {
       version = 0;
       this.firstOctets = firstOctets;
       this.secondOctets = secondOctets;
       this.extension = extension;
    }
 }
