/*
 * Reports the outcome of fetching a key: either the result or the exception, together with the
 * fetcher and the source used.
 */
package unnamed;

public interface ResultCallback {
    void onFailure(SourceKey sourceKey, Exception exc, Fetcher fetcher, FetchSource fetchSource);

    void onSuccess(SourceKey sourceKey, Object obj, Fetcher fetcher, FetchSource fetchSource, SourceKey attemptedKey);
}
