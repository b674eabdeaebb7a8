/*
 * Holds algorithm parameters and five byte arrays, each stored as the result of ByteArrays.copy.
 */
package unnamed;

public final class KeyBytesParameters extends KeyParametersBase {

    public final byte[] firstBytes;
    public final byte[] secondBytes;
    public final byte[] thirdBytes;
    public final byte[] fourthBytes;
    public final byte[] fifthBytes;



    public KeyBytesParameters(
            AlgorithmParams parameters,
            byte[] firstBytes,
            byte[] secondBytes,
            byte[] thirdBytes,
            byte[] fourthBytes,
            byte[] fifthBytes)
    {
        // The constant true is passed to the base class for every instance, whatever arrays are
        // given.
        super(true, parameters);

        this.firstBytes = ByteArrays.copy(firstBytes);
        this.secondBytes = ByteArrays.copy(secondBytes);
        this.thirdBytes = ByteArrays.copy(thirdBytes);
        this.fourthBytes = ByteArrays.copy(fourthBytes);
        this.fifthBytes = ByteArrays.copy(fifthBytes);
    }


}
