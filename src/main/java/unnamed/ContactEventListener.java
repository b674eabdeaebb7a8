/*
 * Callbacks for a sync run: progress, flags, info with a status, group data from a byte reader,
 * and completion.
 */
package unnamed;

public interface ContactEventListener {

   public abstract void onGroupSync(ByteReader byteReader) throws ReadException;

   public abstract void onComplete();

   public abstract void onFlag(boolean flag);

   public abstract void onInfo(InfoOutput output, SyncStatus syncStatus);

   public abstract void onProgress(int progress, long position);
}
