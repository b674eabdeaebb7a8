/*
 * Builds and advances the four-word long state used by DecryptingInputStream. seed packs two ints
 * into one word and derives three more from it, and each step call rewrites one word of state and
 * one of aux.
 */
package com.pelvinex.mobileEnablement.visastepup.cipher;

public final class RandomMixer
{

  private static long mix(long z, long w, int drop, int c) {
    return (w * (z ^ z >> drop) + c);
  }

  /**
   * Each seed word is 1812433253 × (prev ^ prev >> 30) + index, with long overflow wrapping.
   */
  private static long advance(long prevState, int index) {
    return (mix(prevState, 1812433253L, 30, index));
  }

  public static long[] seed(int left, int right) {
    // make sure to only take the lowest-order 32 bits each time rather than dealing directly with longs
    long x0 = ((left & 0xFFFFFFFFL) << 32) | (right & 0xFFFFFFFFL);
    long[] seeds = new long[4];
    seeds[0] = x0;
    for (int i = 1; i < 4; i++) {
      seeds[i] = advance(seeds[i - 1], i);
    }
    return seeds;
  }

  public static void step(long[] state, long[] aux, int phase) {
    // The product can wrap on overflow, and Java's % keeps the dividend's sign, so y may be
    // negative.
    long x = state[phase % 4] * 2147483085L + aux[(phase + 2) % 4];
    long y = x % 2147483647L;

    // aux gets the quotient of a product built from state[(phase + 3) % 4], while that same state
    // word receives the remainder y, which was computed from state[phase].
    aux[(phase + 3) % 4] = (state[(phase + 3) % 4] * 2147483085L + aux[(phase + 2) % 4]) / 2147483647L;
    state[(phase + 3) % 4] = y;
  }

}
