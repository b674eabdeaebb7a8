/*
 * Three 10-long arrays kept together, either copied from a shared base triple or wrapping arrays
 * the caller supplies. copyFrom applies ConditionalMove.copyIf to each pair of matching arrays
 * with the same offset argument.
 */
package unnamed;

import java.util.Arrays;

public class FieldElementTriple {
  public final long[] first;
  public final long[] second;
  public final long[] third;

  /** Starts as a copy of {@link TripleDefaults#BASE}. */
  public FieldElementTriple() {
    FieldElementTriple base = TripleDefaults.BASE;
    // Copies rather than shares, so changes to this triple leave TripleDefaults.BASE untouched.
    // Exactly 10 longs are taken from each base array.
    this.first = Arrays.copyOf(base.first, 10);
    this.second = Arrays.copyOf(base.second, 10);
    this.third = Arrays.copyOf(base.third, 10);
  }


  public void copyArray(long[] dest, long [] src) {
    // Copies exactly 10 longs, so both arrays need at least that length or arraycopy throws.
    System.arraycopy(src, 0, dest, 0, 10);
  }

  /**
   * Applies {@link ConditionalMove#copyIf} with {@code offset} to each array of this and the
   * matching array of {@code other}.
   */
  public final void copyFrom(FieldElementTriple other, int offset) {
    ConditionalMove.copyIf(this.first, offset, other.first);
    ConditionalMove.copyIf(this.second, offset, other.second);
    ConditionalMove.copyIf(this.third, offset, other.third);
  }

  public FieldElementTriple(long[] first, long[] second, long[] third) {
    // Stored without copying, so the caller's arrays and this triple share their contents.
    this.first = first;
    this.second = second;
    this.third = third;
  }
}
