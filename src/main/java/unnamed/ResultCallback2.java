/*
 * Callback that receives a result together with the ResultListener.
 */
package unnamed;

public interface ResultCallback2 {
    void onResult(Object result, ResultListener listener);
}
