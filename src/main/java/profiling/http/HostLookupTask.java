/*
 * Resolves a host name on a worker thread and logs the outcome, and holds the character decoder
 * that this class and ProfilingRequest use for their log text. decode builds a 32767-entry key on
 * its first call and keeps it in the static xorKey. It then XORs each input char with the key
 * entry at the same index. The public static ints stateA and stateB are set in the static
 * initializer, and ProfilingRequest's initializer writes them too; they steer the guarded branches
 * in decode. At their starting values those branches are passed over, so decode only builds the
 * key and XORs. run resolves the host and writes log lines, keeping no result.
 */
package profiling.http;

import java.net.InetAddress;
import java.net.UnknownHostException;

import unnamed.StateMath;

public class HostLookupTask implements Runnable
{

    /**
     * Host name handed to InetAddress.getByName in run; set only by the constructor.
     */
    private String host;

    /**
     * Tag built from this class in the static initializer and passed to every log call in run.
     */
    private static String logTag;

    /**
     * Read by every guard in decode; both this class's and ProfilingRequest's static initializer
     * set them to 3060 and 4705. Any other value makes decode enter the guarded loops instead of
     * skipping them.
     */
    public static int stateA, stateB;

    // Starting values of the state checks; with these the guarded branches below are skipped.
    static
    {
        stateA = 3060;
        LogUtil.primaryGuard = 6910;
        LogUtil.secondaryGuard = 3865;
        // 0xbf4 is 3060, so with stateA just set to 3060 the XOR is zero and this whole block is
        // skipped.
        if ( (stateA ^ 0xbf4) != 0 )
        {
            while ( true )
            {
                int current = stateA;
                int probe = current + 13;
                if ( probe != 51 )
                {
                    if ( probe != 192 )
                    {
                        if ( probe != 374 )
                        {
                            continue;
                        }
                        while ( true )
                        {
                            stateA = ((stateA ^ 0xa4e) >> 73) % 13;
                        }
                    }
                }
                else
                {
                    stateA = current * 75 >> 32 ^ 0xd30;
                }
                stateA = (stateA ^ 0x13b0) % 105;
                break;
            }
        }
        // 4705 is 0x1261, the value the decode loop compares stateB against to keep going, and
        // above 4704, so the stateB guards in decode are skipped.
        stateB = 4705;
        // Built after the state values are set, so nothing here depends on the guards.
        logTag = LogUtil.makeLogTag( HostLookupTask.class );
    }

    /**
     * XORs each character of the given text with a generated key stream.
     */
    public static String decode(String encoded)
    {
        // The key is made once and reused by every later call through the static field; it has
        // 32767 entries, so any input must be no longer than that.
        if ( xorKey == null )
        {
            char[] newKey = new char[Short.MAX_VALUE];
            // Skipped while stateA holds 3060, so the key build below starts straight away.
            if ( (stateA ^ 0xbf4) != 0 )
            {
                while ( true )
                {
                    int current = stateA;
                    int probe = current + 260;
                    if ( probe != 4 )
                    {
                        if ( probe != 129 )
                        {
                            if ( probe != 198 )
                            {
                                if ( probe != 382 )
                                {
                                    continue;
                                }
                                break;
                            }
                            while ( true )
                            {
                                stateA = (stateA ^ 0x10f6) * 91;
                            }
                        }
                        stateA = current * 68 % 15 ^ 0x1530;
                    }
                    stateA ^= 0x1c;
                    break;
                }
                while ( true )
                {
                    stateA = (stateA >> 91 ^ 0x12b1) >> 21;
                    stateA ^= 0x1c;
                }
            }
            // The array is stored in xorKey first and filled in place by the loop that follows.
            xorKey = newKey;
            // Each step feeds the previous seed and seed XOR i to StateMath.mix. For example, at i
            // = 0 the call is mix(3, 3, 88, 63), and its result becomes key entry 0 and the seed
            // for i = 1.
            int seed = 3;
            for ( int i = 0; i < Short.MAX_VALUE; i++ )
            {
                // 3060 is above 3059, so this block is skipped with the starting stateA.
                if ( stateA <= 3059 )
                {
                    while ( true )
                    {
                        int current = stateA;
                        int probe = current + 39;
                        if ( probe != 62 )
                        {
                            if ( probe != 181 )
                            {
                                continue;
                            }
                            while ( true )
                            {
                                stateA = (stateA * 97 >> 27) * 89;
                            }
                        }
                        stateA = StateMath.twist( current, 3, 65, 120 );
                        break;
                    }
                }
                seed = StateMath.mix( seed, seed ^ i, 88, 63 );
                // The char cast keeps only the low 16 bits of the mixed int.
                xorKey[i] = (char) seed;
                // 4705 is above 4704, so this block is skipped with the starting stateB.
                if ( stateB <= 4704 )
                {
                    while ( true )
                    {
                        int currentB = stateB;
                        if ( currentB + 39 != 56 )
                        {
                            continue;
                        }
                        stateB = currentB % 28 >> 44;
                        if ( stateA <= 3059 )
                        {
                            while ( true )
                            {
                                int current = stateA;
                                int probe = current + 208;
                                if ( probe != 87 )
                                {
                                    int next;
                                    if ( probe != 268 )
                                    {
                                        if ( probe != 329 )
                                        {
                                            if ( probe != 405 )
                                            {
                                                continue;
                                            }
                                            while ( true )
                                            {
                                                stateA = (stateA ^ 0xa51) * 7047;
                                            }
                                        }
                                        next = (current % 45 >> 62) * 118;
                                    }
                                    else
                                    {
                                        next = current * 21 ^ 0x495;
                                    }
                                    stateA = next;
                                }
                                stateA = (stateA >> 37 ^ 0x936) % 27;
                            }
                        }
                    }
                }
            }
        }

        // out starts as all zero chars, so the += at the end of each pass stores exactly in[i] XOR
        // xorKey[i].
        char[] out = new char[encoded.length()];
        char[] in = encoded.toCharArray();
        int i = 0;
        // Decodes one character per pass while stateB keeps its starting value.
        do
        {
            // Skipped while stateA holds 3060.
            if ( (stateA ^ 0xbf4) != 0 )
            {
                while ( true )
                {
                    int current = stateA;
                    int probe = current + 52;
                    if ( probe != 58 )
                    {
                        if ( probe != 99 )
                        {
                            if ( probe != 151 )
                            {
                                continue;
                            }
                            while ( true )
                            {
                                stateA = (stateA + current) * 75;
                            }
                        }
                    }
                    else
                    {
                        stateA = current * 89 ^ 0x78f;
                    }
                    while ( true )
                    {
                        stateA = (stateA % 89 ^ 0x1196) >> 126;
                    }
                }
            }
            // The exit test runs before any indexing, so i never reads past the input; a string of
            // n chars takes n + 1 passes, the last one returning.
            if ( i >= encoded.length() )
            {
                return new String(out);
            }
            // Skipped while stateB holds 4705.
            if ( stateB <= 4704 )
            {
                if ( (stateA ^ 0xbf4) != 0 )
                {
                    while ( true )
                    {
                        int current = stateA;
                        if ( current + 91 != 32 )
                        {
                            continue;
                        }
                        stateA = current >> 20 >> 122;
                    }
                }
                while ( true )
                {
                    int currentB = stateB;
                    int probe = currentB + 78;
                    if ( probe != 98 )
                    {
                        if ( probe != 157 )
                        {
                            if ( probe != 263 )
                            {
                                if ( probe != 266 )
                                {
                                    continue;
                                }
                                stateB = (currentB >> 34 ^ 0x4a9) >> 15;
                            }
                            stateB = (stateB >> 109) * 104;
                            if ( (stateA ^ 0xbf4) != 0 )
                            {
                                while ( true )
                                {
                                    int current = stateA;
                                    int probeA = current + 156;
                                    if ( probeA != 76 )
                                    {
                                        if ( probeA != 257 )
                                        {
                                            if ( probeA == 277 )
                                            {
                                                stateA = (current >> 78) * 32;
                                                continue;
                                            }
                                            if ( probeA != 458 )
                                            {
                                                continue;
                                            }
                                            stateA = (current ^ 0x6d0) % 64 >> 73;
                                        }
                                        stateA = stateA + current ^ 0x1332;
                                    }
                                    while ( true )
                                    {
                                        stateA ^= 0x1350;
                                    }
                                }
                            }
                            break;
                        }
                        stateB = (currentB * 73 ^ 0x1263) % 105;
                        break;
                    }
                    do
                    {
                        stateB = StateMath.fold( stateB, 32, currentB, 93 );
                    } while ( stateA > 3059 );
                    while ( stateA + 104 != 72 ) {}
                    while ( true )
                    {
                        stateA = stateA >> 113 ^ 0x4a8;
                    }
                }
            }
            // If in[i] is 0x41 and xorKey[i] is 0x03, out[i] becomes 0x42. XOR with the same key
            // entry gives back the input, so one method turns text both ways.
            out[i] += (char) (in[i] ^ xorKey[i]);
            i++;
        } while ( (stateB ^ 0x1261) == 0 );
        // Reached only if stateB no longer holds 4705 after a pass.
        if ( (stateA ^ 0xbf4) != 0 )
        {
            while ( stateA + 78 != 16 ) {}
            while ( true )
            {
                stateA = (stateA ^ 0x1442) >> 21 ^ 0xdf0;
            }
        }
        while ( true )
        {
            int currentB = stateB;
            int probe = currentB + 65;
            if ( probe != 37 )
            {
                if ( probe != 211 )
                {
                    if ( probe != 282 )
                    {
                        continue;
                    }
                    while ( true )
                    {
                        stateB = stateB + currentB >> 30;
                    }
                }
                stateB = stateB * 70 + currentB;
                if ( (stateA ^ 0xbf4) != 0 )
                {
                    break;
                }
            }
            do
            {
                stateB = StateMath.fold( stateB, 54, currentB, 23 );
                if ( (stateA ^ 0xbf4) != 0 )
                {
                    while ( true )
                    {
                        int current = stateA;
                        int probeA = current + 182;
                        if ( probeA != 38 )
                        {
                            if ( probeA != 186 )
                            {
                                continue;
                            }
                            while ( true )
                            {
                                stateA = ((stateA >> 24) + current) * 74;
                            }
                        }
                        while ( true )
                        {
                            stateA = (stateA ^ 0xa7a) % 23 ^ 0x14e5;
                        }
                    }
                }
                stateB = stateB * 70 + currentB;
            } while ( (stateA ^ 0xbf4) == 0 );
            break;
        }
        while ( stateA + 169 != 27 ) {}
        while ( true )
        {
            stateA = ((stateA ^ 0x1305) >> 122) % 114;
        }
    }

    /**
     * Null until the first decode call fills it; shared by all callers afterwards.
     */
    public static char[] xorKey;

    /**
     * Only stores the name; no lookup happens until run.
     */
    public HostLookupTask( String host )
    {
        this.host = host;
    }

    /**
     * Perform host lookup.
     */
    @Override
    public void
    run()
    {
        try
        {
            // Logged before the lookup, so a slow resolution shows up as a gap before the next
            // line.
            LogUtil.Dev.verbose( logTag, decode("") );
            // Blocks this thread until the name resolves or the lookup fails.
            InetAddress ipAddr = InetAddress.getByName( host );
            // The resolved address is logged between two decoded pieces of text.
            LogUtil.Dev.debug( logTag, decode("") + ipAddr +
                  decode("") );
        }
        catch ( UnknownHostException e )
        {
            // A failed lookup is logged at verbose level and not rethrown, so the task simply
            // ends.
            LogUtil.Dev.verbose( logTag, decode("") );
        }
    }
}
