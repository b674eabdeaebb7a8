/*
 * Abstract Runnable base carrying public, mutable millisecond-timeout and enabled fields; the
 * no-argument constructor sets them to zero and false.
 */
package unnamed;

public abstract class BaseRunnable implements Runnable {

    public long timeoutMillis;
    public boolean enabled;

    public BaseRunnable(long timeoutMillis, boolean enabled){
        this.timeoutMillis = timeoutMillis;
        this.enabled = enabled;
    }

    public BaseRunnable(){ this(0, false); }

}
