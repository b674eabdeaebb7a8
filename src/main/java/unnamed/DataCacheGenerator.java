/*
 * Looks up each cache key in the disk cache. For the first key that has a cached file, it tries
 * that file's registry loaders in order until one builds load data whose data class has a load
 * path, then starts that fetcher with itself as callback. Results go to the callback tagged
 * DATA_DISK_CACHE with the current key. The indexes and loader list persist between startNext
 * calls, so each call resumes where the last one stopped.
 */
package unnamed;

import java.io.File;
import java.util.List;

public final class DataCacheGenerator implements DataFetcherGenerator, FetcherReadyCallback {

	public final List cacheKeys;
	public int loaderIndex;
	public final DataFetcherHelper helper;
	public final ResultCallback callback;
	public List modelLoaders;
	public CacheKey currentKey;
	public volatile LoadData loadData;
	public File cacheFile;
	/**
	 * Starts at -1 so that the first increment selects key 0.
	 */
	public int sourceIndex = -1;

	public DataCacheGenerator(List cacheKeys, DataFetcherHelper helper, ResultCallback callback) {
		this.cacheKeys = cacheKeys;
		this.helper = helper;
		this.callback = callback;
	}

	@Override
	public final boolean startNext() {
		// Walks the cache keys until a cached file has a loader that can start.
		while (true) {
			boolean started = false;
			// While the current file still has untried loaders, only those are tried. If none of
			// them starts, this call returns false, and the next call moves on to the following
			// key.
			if (hasNextModelLoader()) {
				loadData = null;
				while (!started && hasNextModelLoader()) {
					DataLoader loader = (DataLoader) modelLoaders.get(loaderIndex++);
					loadData = loader.buildLoadData(cacheFile, helper.width, helper.height, helper.options);
					if (loadData != null && helper.getLoadPath(loadData.fetcher.getDataClass()) != null) {
						loadData.fetcher.load(helper.priority, this);
						started = true;
					}
				}
				return started;
			}

			sourceIndex++;
			if (sourceIndex >= cacheKeys.size()) {
				return false;
			}

			CacheKey sourceId = (CacheKey) cacheKeys.get(sourceIndex);
			DataCacheKey originalKey = new DataCacheKey(sourceId, helper.signature);
			cacheFile = helper.diskCacheProvider.getDiskCache().get(originalKey);
			if (cacheFile != null) {
				this.currentKey = sourceId;
				modelLoaders = helper.loaderContext.getRegistry().getModelLoaders(cacheFile);
				loaderIndex = 0;
			}
		}
	}

	@Override
	public final void cancel() {
		LoadData local = loadData;
		if (local != null) {
			local.fetcher.cancel();
		}
	}

	@Override
	public final void onLoadFailed(Exception e) {
		callback.onFailure(currentKey, e, loadData.fetcher, DataSource.DATA_DISK_CACHE);
	}

	@Override
	public final void onDataReady(Object data) {
		callback.onSuccess(currentKey, data, loadData.fetcher, DataSource.DATA_DISK_CACHE, currentKey);
	}

	private boolean hasNextModelLoader() {
		return modelLoaders != null && loaderIndex < modelLoaders.size();
	}
}
