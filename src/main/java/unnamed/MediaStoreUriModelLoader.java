/*
 * Model loader for content URIs. It accepts only MediaStore URIs on API 29 and above, and turns
 * each one into load data. The load data is keyed by the URI and fetched by a MediaStoreUriFetcher
 * that is given both delegate loaders, the requested size, the options and the target data class.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

public final class MediaStoreUriModelLoader implements DataLoader {
    public final Context context;
    public final DataLoader fileLoader;
    public final DataLoader mediaStoreLoader;
    public final Class dataClass;

    public MediaStoreUriModelLoader(Context context, DataLoader fileLoader, DataLoader mediaStoreLoader, Class dataClass) {
        // Keeps the application context rather than the one passed in, so the loader holds no
        // shorter-lived context.
        this.context = context.getApplicationContext();
        this.fileLoader = fileLoader;
        this.mediaStoreLoader = mediaStoreLoader;
        this.dataClass = dataClass;
    }

    @Override
    public final boolean handles(Object obj) {
        Uri uri = (Uri)obj;
        // Below API 29 this returns false for every URI, so other loaders must handle MediaStore
        // URIs there.
        return Build.VERSION.SDK_INT >= 29 && MediaStoreUtil.isMediaStoreUri(uri);
    }

    @Override
    public final LoadData buildLoadData(Object obj, int i, int j, Options options) {
        Uri uri = (Uri)obj;
        ObjectKey key = new ObjectKey(uri);
        Object projection = MediaStoreUriFetcher.PROJECTION;
        return new LoadData(key, new MediaStoreUriFetcher(context, fileLoader, mediaStoreLoader, uri, i, j, options, dataClass));
    }
}
