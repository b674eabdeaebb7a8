/*
 * Wraps another image source and flips each luminance byte to 255 minus its value, for the whole
 * matrix or for one row, while rotation and copying defer to the wrapped source.
 */
package unnamed;

/**
 * A wrapper implementation of {@link ImageSource} that inverts the luminances it returns -- black becomes
 * white and vice versa, and each value becomes (255-value).
 */
public final class InvertedLuminanceSource extends ImageSource {
  public final ImageSource source;

  public InvertedLuminanceSource(ImageSource source) {
    super(source.width, source.height);
    this.source = source;
  }

  @Override
  public byte[] getInvertedBytes() {
    byte[] invertedBytes = source.getInvertedBytes();
    int byteCount = this.width * this.height;
    byte[] invertedMatrix = new byte[byteCount];
    for (int i=0; i < byteCount; i++) {
      // Masking with 0xFF reads the signed byte as 0 to 255, so 0 becomes 255 and 200 becomes 55.
      // The cast stores 55 back as a byte.
      invertedMatrix[i] = (byte) (255 - (invertedBytes[i] & 0xFF));
    }
    return invertedMatrix;
  }

  @Override
  public byte[] getInvertedRow(int y, byte[] row) {
      byte[] sourceRow = source.getInvertedRow(y, row);
      for (int x = 0; x < this.width; x++) {
          sourceRow[x] = (byte) (255 - (sourceRow[x] & 0xFF));
      }
      return sourceRow;
  }

  @Override
  public boolean isRotated() {
    return source.isRotated();
  }

  @Override
  public ImageSource copy() {
    return new InvertedLuminanceSource(source.copy());
  }
}
