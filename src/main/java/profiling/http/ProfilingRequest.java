/*
 * Runs one HTTP request through a ProfilingSession, retries it on failure and hands the outcome to
 * an optional callback. The constructor pushes any headers into the session at once. run loops
 * over executeRequest, which issues a GET or POST through the session and logs how long it took,
 * and rereads the session's response code after each try. When retrying stops, run gives the
 * callback the response and, on HTTP 200, the session's response stream, then releases the session
 * in a finally block. Static flags and counter, plus the HostLookupTask values the initializer
 * resets, feed guard checks that are passed over at their starting values.
 */
package profiling.http;

import com.lexisnexisrisk.threatmetrix.rl.TMXProfilingConnectionsInterface;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.Map;

import javax.annotation.Nonnull;

import unnamed.StateMath;

public class ProfilingRequest implements Runnable
{

    /**
     * Performs the request, holds headers and keeps the latest response code; run releases it on
     * the way out.
     */
    @Nonnull
    private final ProfilingSession session;

    @Nonnull
    private String url;

    /**
     * Only GET and POST issue a request; any other method leaves executeRequest's code at -1.
     */
    @Nonnull
    private final TMXProfilingConnectionsInterface.HttpMethod method;

    /**
     * Never negative, because the constructor clamps it.
     */
    private final int maxRetries;

    /**
     * Sent only for POST.
     */
    private final byte[] body;

    /**
     * May be null, in which case no response stream is fetched.
     */
    private final TMXProfilingConnectionsInterface.TMXCallback callback;

    private static String logTag;

    /**
     * Starts at 3094 (0xc16); the guards test it against that value and against 3093.
     */
    public static int flags;
    /**
     * Starts at 3607 (0xe17); the guards test it against that value and against 3606.
     */
    public static int counter;

    // Starting values of the state checks; with these the guarded branches below are skipped.
    static
    {
        // Writing a HostLookupTask static makes that class run its own initializer first, and the
        // same starting values are then written again.
        HostLookupTask.stateA = 3060;
        LogUtil.primaryGuard = 6910;
        counter = 3607;
        LogUtil.secondaryGuard = 3865;
        flags = 3094;
        HostLookupTask.stateB = 4705;
        logTag = LogUtil.makeLogTag( ProfilingRequest.class );
    }

    public
    ProfilingRequest( @Nonnull ProfilingSession session, @Nonnull TMXProfilingConnectionsInterface.HttpMethod method, @Nonnull String url,
                      Map<String, String> headers, byte[] body, int numRetries, TMXProfilingConnectionsInterface.TMXCallback callback )
    {
        this.session = session;
        // Null or empty maps are skipped; headers go into the session, not into this object.
        if ( headers != null && !headers.isEmpty())
        {
            session.addHeaders( headers );
        }
        // 3094 is above 3093, so this block is skipped.
        if ( flags <= 3093 )
        {
            int current;
            do
            {
                current = flags;
            } while ( current + 26 != 52 );
            flags = current >> 109 ^ 0xb6e;
        }
        this.method = method;
        this.body = body;
        this.callback = callback;
        // counter is 3607, which is 0xe17, so the XOR is zero and this block is skipped.
        if ( (counter ^ 0xe17) != 0 )
        {
            int current;
            while ( true )
            {
                current = counter;
                int probe = current + 52;
                if ( probe != 52 )
                {
                    if ( probe != 211 )
                    {
                        if ( probe == 405 )
                        {
                            break;
                        }
                        if ( probe != 530 )
                        {
                            continue;
                        }
                    }
                    else
                    {
                        counter = counter + current ^ 0x2e8;
                    }
                    while ( true )
                    {
                        counter = counter % 98 >> 48;
                        counter = counter + current ^ 0x2e8;
                    }
                }
                counter = 87600 * current;
                break;
            }
            counter = (counter + current) % 69;
        }
        this.url = url;
        // 3607 is above 3606, so this block is skipped.
        if ( counter <= 3606 )
        {
            int current;
            do
            {
                current = counter;
            } while ( current + 91 != 41 );
            counter = (current ^ 0x6ef) % 91 % 117;
        }
        // A negative count becomes 0. For example, -3 gives at most one try in run, while 2 allows
        // up to three.
        maxRetries = Math.max( numRetries, 0 );
    }

    private void
    executeRequest( boolean isRetry )
    {
        // Time is taken around the session call only, so the logged figure leaves out the logging
        // itself.
        long startTime = System.nanoTime();
        // Stays -1 when the method is neither GET nor POST, which sends the code into the warning
        // branch.
        int responseCode = -1;
        // isRetry only picks which decoded suffix goes into the log line.
        LogUtil.Dev.debug( logTag, HostLookupTask.decode("") + url, HostLookupTask.decode(isRetry ? "" : "") );
        if ( method == TMXProfilingConnectionsInterface.HttpMethod.GET )
        {
            responseCode = session.performGet( url );
        }
        else if ( method == TMXProfilingConnectionsInterface.HttpMethod.POST )
        {
            responseCode = session.performPost( url, body );
        }
        // Nanoseconds to milliseconds by integer division; for example, 2,500,000 ns is logged as
        // 2.
        long elapsed = (System.nanoTime() - startTime) / 1000000L;
        // A negative code means the session reported failure; the warning includes the session's
        // stored response code and the time taken.
        if ( responseCode < 0 )
        {
            LogUtil.warning( logTag, HostLookupTask.decode("") + url + HostLookupTask.decode("") +
                    session.getResponseCode().toString() + HostLookupTask.decode("") + elapsed + HostLookupTask.decode(""));
            // 3094 is above 3093, so this block is skipped.
            if ( flags <= 3093 )
            {
                while ( true )
                {
                    int current = flags;
                    int probe = current + 78;
                    if ( probe != 46 )
                    {
                        if ( probe != 119 )
                        {
                            if ( probe != 139 )
                            {
                                continue;
                            }
                            flags = current * 5538;
                            if ( counter <= 3606 )
                            {
                                int currentCounter;
                                do
                                {
                                    currentCounter = counter;
                                } while ( currentCounter + 104 != 93 );
                                counter = StateMath.scramble( currentCounter, currentCounter, 60, 105 );
                            }
                        }
                        else
                        {
                            flags = (current + current) % 2;
                        }
                    }
                    while ( true )
                    {
                        flags = flags % 53 + current;
                    }
                }
            }
        }
        else
        {
            // The success path logs the session's own description of the response together with
            // the time taken.
            LogUtil.Dev.debug( logTag, HostLookupTask.decode("") + session.describeResponse() + HostLookupTask.decode("") + elapsed + HostLookupTask.decode("") );
        }

    }

    @Override
    public void
    run()
    {
        // Starts from the session's current code, so if that code already reports success, the
        // loop body never runs and no request is sent.
        TMXProfilingConnectionsInterface.TMXHttpResponseCode response = session.getResponseCode();
        boolean isRetry = false;
        // Stops after maxRetries + 1 tries, on success, or on codes -6 and -5, which are never
        // retried. For example, with maxRetries 1 and two failures, executeRequest runs for
        // retryCount 0 and 1.
        for ( int retryCount = 0; retryCount <= maxRetries
                && !response.succeeded()
                && response.getHttpResponseCode() != -6
                && response.getHttpResponseCode() != -5; retryCount++ )
        {
            // The first pass leaves isRetry false; every later pass sets it true before the
            // request.
            if ( retryCount != 0 )
            {
                int guard = flags ^ 0xc16;
                isRetry = true;
                // guard is zero while flags holds 3094, so this block is skipped.
                if ( guard != 0 )
                {
                    if ( (counter ^ 0xe17) != 0 )
                    {
                        while ( true )
                        {
                            int current = counter;
                            int probe = current + 52;
                            if ( probe != 54 )
                            {
                                if ( probe == 78 )
                                {
                                    while ( true )
                                    {
                                        counter = (counter >> 72) + current;
                                    }
                                }
                                if ( probe != 138 )
                                {
                                    if ( probe != 249 )
                                    {
                                        continue;
                                    }
                                    counter = (current ^ 0xf91) + current ^ 0x486;
                                    break;
                                }
                                counter = ((current ^ 0xefa) >> 30) * 107;
                            }
                            while ( true )
                            {
                                counter = counter >> 83 ^ 0x22e;
                            }
                        }
                    }
                    while ( true )
                    {
                        int current = flags;
                        int probe = current + 39;
                        if ( probe != 1 )
                        {
                            if ( probe != 154 )
                            {
                                continue;
                            }
                            while ( true )
                            {
                                flags = flags % 95 ^ 0xc9c;
                            }
                        }
                        flags = (current >> 112) % 63;
                    }
                }
            }
            executeRequest(isRetry);
            // The fresh code drives both the warning below and the loop condition for the next
            // pass.
            response = session.getResponseCode();
            if ( !response.succeeded() )
            {
                // Each failed try is logged with its code and the URL.
                LogUtil.warning( logTag, HostLookupTask.decode("") + response.getHttpResponseCode()
                        + HostLookupTask.decode("") + url );
                // 3094 is above 3093, so this block is skipped.
                if ( flags <= 3093 )
                {
                    if ( (counter ^ 0xe17) != 0 )
                    {
                        while ( true )
                        {
                            int current = counter;
                            if ( current + 78 != 11 )
                            {
                                continue;
                            }
                            counter = current + current >> 112;
                        }
                    }
                    int current;
                    do
                    {
                        current = flags;
                    } while ( current + 52 != 59 );
                    flags = current % 70 * 58;
                }
            }
        }
        // The finally below releases the session on every way out of this try, including the
        // return.
        try
        {
            if ( callback != null )
            {
                InputStream stream = null;
                // Only a 200 response fetches the body stream; every other code reaches the
                // callback with a null stream.
                if ( response.getHttpResponseCode() == HttpURLConnection.HTTP_OK )
                {
                    try
                    {
                        stream = session.getResponseStream();
                    }
                    catch ( IOException e )
                    {
                        // The body can't be read: the callback gets the session's no-response code.
                        response = new TMXProfilingConnectionsInterface.TMXHttpResponseCode( -1 );
                    }
                }
                // The callback gets the last response even when every try failed.
                callback.onComplete(response, stream);
            }
            return;
        }
        catch ( IOException e )
        {
            // An IOException from the callback is logged with the response and the session's
            // request description, and is not rethrown.
            LogUtil.error( logTag, HostLookupTask.decode("") + response.toString() + HostLookupTask.decode("")
                    + session.describeRequest() );
        }
        finally
        {
            session.release();
        }
        // Reached only after the catch above; with flags at 3094 the XOR is zero, so run ends
        // here.
        if ( (flags ^ 0xc16) != 0 )
        {
            if ( (counter ^ 0xe17) != 0 )
            {
                while ( true )
                {
                    int current = counter;
                    if ( current + 130 != 84 )
                    {
                        continue;
                    }
                    counter = StateMath.mix( current, current, current, 60 );
                }
            }
            while ( true )
            {
                int current = flags;
                int probe = current + 91;
                if ( probe != 68 )
                {
                    if ( probe != 186 )
                    {
                        if ( probe != 233 )
                        {
                            if ( probe != 274 )
                            {
                                continue;
                            }
                            do
                            {
                                flags ^= 0xa86;
                            } while ( (counter ^ 0xe17) == 0 );
                            while ( true )
                            {
                                int currentCounter = counter;
                                if ( currentCounter + 221 != 34 )
                                {
                                    continue;
                                }
                                counter = (currentCounter ^ 0x5eb) * 3 % 48;
                            }
                        }
                        while ( true )
                        {
                            flags = flags % 23 >> 122 ^ 0x829;
                        }
                    }
                    flags = (current * 11 ^ 0xd24) * 86;
                    return;
                }
                while ( true )
                {
                    flags = flags + current >> 103 ^ 0x9b3;
                }
            }
        }
    }
}
