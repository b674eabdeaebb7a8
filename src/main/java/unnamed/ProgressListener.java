/*
 * Callback contract for the load events of one media item, identified by an index and a MediaId:
 * start, progress, completion, cancellation, retry, and failure together with the IOException.
 */
package unnamed;

import java.io.IOException;

public interface ProgressListener {
   void onStart(int index, MediaId mediaId, MediaData mediaData);

   void onError(int index, MediaId mediaId, LoadInfo loadInfo, MediaData mediaData, IOException error, boolean flag);

   void onCancel(int index, MediaId mediaId, MediaData mediaData);

   void onProgress(int index, MediaId mediaId, LoadInfo loadInfo, MediaData mediaData);

   void onComplete(int index, MediaId mediaId, LoadInfo loadInfo, MediaData mediaData);

   void onRetry(int index, MediaId mediaId, LoadInfo loadInfo, MediaData mediaData);
}
