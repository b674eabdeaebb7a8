/*
 * Holds three int parameters, a counter that the four-argument constructor starts at -1, and a
 * SecureRandom; the empty constructor leaves zeros and null.
 */
package unnamed;

import java.security.SecureRandom;

public final class RandomConfig
{

    public int blockSize;
    public int keyLength;
    public int rounds;
    public int counter;
    public SecureRandom random;

    public RandomConfig(int i, int j, int k, SecureRandom securerandom)
    {
        blockSize = i;
        keyLength = j;
        rounds = k;
        counter = -1;
        random = securerandom;
    }

    public RandomConfig()
    {
    }
}
