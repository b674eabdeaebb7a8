/*
 * Runs a Feistel cipher on two 32-bit words. Each round XORs a round key into one half and mixes
 * it through four byte-indexed tables, then the last two keys are XORed into the result.
 */
package com.pelvinex.mobileEnablement.visastepup.cipher;

public final class BlockCipher
{
  // block state and round helpers the hidden-string decoders call; they decode nothing
  public int left;
  public int right;
  public int position;

  public static int mix(int value) {
    throw new UnsupportedOperationException("hidden strings are not decoded");
  }

  public static void permuteKeys(int[] keys) {
    throw new UnsupportedOperationException("hidden strings are not decoded");
  }

  // input and output are 2 words
  public static void processBlock(int first, int second, boolean isEncryptor, int rounds, int[] keys, int[][] keyTable, int[] out) {

    // Decryption reuses the same rounds with the key array reversed in place; it is reversed back
    // afterwards, so the caller's keys end unchanged.
    if (! isEncryptor) {
      reverseArray(keys);
    }

    int round1 = 0;
    int temp;
    while (round1 < rounds) {
      temp = first    ^ keys[round1];
      first  = second ^ feistelRound(temp, keyTable);
      second = temp;
      round1 = round1 + 1;
    }

    // keys must hold at least rounds entries, or the round loop indexes past its end.
    first    ^= keys[keys.length - 2];
    second   ^= keys[keys.length - 1];

    if (! isEncryptor) {
      reverseArray(keys);
    }

    out[0] = second;
    out[1] = first;
  }

  /**
   * Splits fx into bytes a, b, c, d from high to low and returns ((T0[a] + T1[b]) ^ T2[c]) +
   * T3[d], so 0x01020304 reads entries 1, 2, 3 and 4.
   */
  private static int feistelRound(int fx, int[][] subkeyDET) {
    int lt;
    int rt;
    int result;
    lt = fx >>> 24;
    rt = (fx >>> 16 ) & 0xff;
    result = subkeyDET[0][lt] + subkeyDET[1][rt];
    lt = (fx >>> 8) & 0xff;
    rt = fx & 0xff;
    result = (result ^ subkeyDET[2][lt]) + subkeyDET[3][rt];
    return result;
  }

  private static void reverseArray(int[] array) {
    int temp;
    for(int k=0; k<(array.length/2); k++) {
      temp = array[k];
      array[k] = array[array.length - k - 1];
      array[array.length - k - 1] = temp;
    }
  }
}
