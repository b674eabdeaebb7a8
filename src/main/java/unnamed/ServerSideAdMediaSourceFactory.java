/*
 * Builds playable media sources for media items by choosing, per inferred content type, a delegate
 * factory that is loaded once and then cached. The delegate's source is then merged with subtitle
 * sources and clipped when the item asks for it. FactoryLoader holds the shared state: the
 * upstream data source factory, the ads loader provider, the transfer listener, the ads flag, and
 * the supplier and factory caches. The setters push each new value into the loader, the provider
 * and every cached delegate, so delegates created earlier and later end up with the same settings.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

@SuppressWarnings({"rawtypes","unchecked"})
public final class ServerSideAdMediaSourceFactory implements MediaSourceFactory {
    // Not final; createMediaSource reads it only on the subtitle path.
    public DataSourceFactory dataSourceFactory;
    public final FactoryLoader factoryLoader;
    // All five live defaults start at the unset markers that createMediaSource tests for. Filling
    // an unset field from them therefore leaves its value unchanged.
    public final long liveTargetOffsetMs;
    public final long liveMinOffsetMs;
    public final long liveMaxOffsetMs;
    public final float liveMinSpeed;
    public final float liveMaxSpeed;
    // Read by createMediaSource to pick the subtitle branch, and kept equal to the loader and
    // provider flags by setAdsEnabled.
    public boolean adsEnabled;

    public ServerSideAdMediaSourceFactory(DataSourceFactory dataSourceFactory, AdsLoaderProvider adsLoaderProvider) {
        this.dataSourceFactory = dataSourceFactory;
        TransferListener transferListener = new TransferListener();
        this.factoryLoader = new FactoryLoader(adsLoaderProvider, transferListener);
        // Cached suppliers and factories may belong to the loader's previous upstream factory.
        // When the factory is swapped, both caches are emptied so later lookups rebuild against
        // the new one.
        if (dataSourceFactory != (DataSourceFactory) factoryLoader.dataSourceFactory) {
            factoryLoader.dataSourceFactory = dataSourceFactory;
            ((HashMap) factoryLoader.supplierCache).clear();
            ((HashMap) factoryLoader.factoryCache).clear();
        }
        this.liveTargetOffsetMs = -9223372036854775807L;
        this.liveMinOffsetMs = -9223372036854775807L;
        this.liveMaxOffsetMs = -9223372036854775807L;
        this.liveMinSpeed = -3.4028235E38f;
        this.liveMaxSpeed = -3.4028235E38f;
        this.adsEnabled = true;
    }

    // Reflectively calls a public constructor that takes a single UpstreamFactory. Any failure,
    // such as a missing constructor, an abstract class or a throwing constructor, is rethrown
    // wrapped in IllegalStateException.
    public static MediaSourceFactory createFactory(Class clazz, UpstreamFactory upstreamFactory) {
        try {
            return (MediaSourceFactory) clazz.getConstructor(UpstreamFactory.class).newInstance(upstreamFactory);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final MediaSource createMediaSource(MediaItem mediaItem) {
        MediaItem resolvedItem = mediaItem;
        // Dereferencing localConfig throws NullPointerException here when the item has no local
        // configuration, before any other work is done.
        mediaItem.localConfig.getClass();
        String scheme = mediaItem.localConfig.uri.getScheme();
        // "ssai" URIs are not handled by this factory
        if (scheme != null && scheme.equals("ssai")) {
            throw null;
        }
        boolean isImage = Objects.equals(mediaItem.localConfig.mimeType, "application/x-image-uri");
        PlaybackProperties localConfig = mediaItem.localConfig;
        if (isImage) {
            long durationMs = localConfig.durationMs;
            int sdkInt = ObjectEquals.SDK_INT;
            throw null;
        }
        // The content type inferred from the URI and MIME type is the key into the loader's
        // factory cache.
        int contentType = ObjectEquals.inferContentType(localConfig.uri, localConfig.mimeType);
        // Only items with a set duration touch the provider. Its flags are written under the
        // provider's own lock, the same lock the setters use.
        if (mediaItem.localConfig.durationMs != -9223372036854775807L) {
            AdsLoaderProvider provider = (AdsLoaderProvider) this.factoryLoader.adsLoaderProvider;
            synchronized (provider) {
                provider.flags = 1;
            }
        }
        MediaSourceFactory factory;
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // Lazy lookup: on a cache miss, the supplier for this content type builds a delegate.
            // The delegate receives the loader's current transfer listener and ads flag before it
            // is cached, so it matches delegates already updated through the setters.
            FactoryLoader loader = this.factoryLoader;
            HashMap factoryCache = (HashMap) loader.factoryCache;
            factory = (MediaSourceFactory) factoryCache.get(contentType);
            if (factory == null) {
                factory = (MediaSourceFactory) loader.loadSupplier(contentType).get();
                factory.setTransferListener((TransferListener) loader.transferListener);
                factory.setAdsEnabled(loader.adsEnabled);
                factoryCache.put(contentType, factory);
            }
        } catch (ClassNotFoundException e) {
            // A ClassNotFoundException from loadSupplier surfaces to the caller as an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
        // Fill unset live values with this factory's defaults
        LiveConfigBuilder liveBuilder = mediaItem.liveConfig.buildUpon();
        LiveConfig liveConfig = mediaItem.liveConfig;
        if (liveConfig.targetOffsetMs == -9223372036854775807L) {
            liveBuilder.targetOffsetMs = this.liveTargetOffsetMs;
        }
        if (liveConfig.minPlaybackSpeed == -3.4028235E38f) {
            liveBuilder.minPlaybackSpeed = this.liveMinSpeed;
        }
        if (liveConfig.maxPlaybackSpeed == -3.4028235E38f) {
            liveBuilder.maxPlaybackSpeed = this.liveMaxSpeed;
        }
        if (liveConfig.minOffsetMs == -9223372036854775807L) {
            liveBuilder.minOffsetMs = this.liveMinOffsetMs;
        }
        if (liveConfig.maxOffsetMs == -9223372036854775807L) {
            liveBuilder.maxOffsetMs = this.liveMaxOffsetMs;
        }
        LiveConfig adjustedLiveConfig = new LiveConfig(liveBuilder);
        // The item is rebuilt only when filling defaults changed the live configuration. The copy
        // keeps mediaId (null becomes ""), metadata (null becomes EMPTY), request metadata and the
        // local URI, MIME type, stream keys, subtitles and duration.
        if (!adjustedLiveConfig.equals(mediaItem.liveConfig)) {
            new DrmConfigBuilder();
            List streamKeys = Collections.EMPTY_LIST;
            com.google.common.collect.ImmutableList subtitles = com.google.common.collect.ImmutableList.of();
            RequestMetadata emptyRequestMetadata = RequestMetadata.EMPTY;
            ClippingProperties clipping = mediaItem.clipping;
            // Only the clipping end position is copied. Every other clipping field keeps the value
            // from ClippingBuilder(0).
            ClippingBuilder clippingBuilder = new ClippingBuilder(0);
            clippingBuilder.endPositionMs = clipping.endPositionMs;
            String mediaId = mediaItem.mediaId;
            MediaMetadata metadata = mediaItem.metadata;
            mediaItem.liveConfig.buildUpon();
            RequestMetadata requestMetadata = mediaItem.requestMetadata;
            PlaybackProperties properties = mediaItem.localConfig;
            Uri uri;
            String mimeType;
            long durationMs;
            if (properties != null) {
                mimeType = properties.mimeType;
                uri = properties.uri;
                streamKeys = properties.streamKeys;
                subtitles = properties.subtitles;
                new DrmConfigBuilder();
                durationMs = properties.durationMs;
            } else {
                uri = null;
                mimeType = null;
                durationMs = -9223372036854775807L;
            }
            LiveConfigBuilder adjustedBuilder = adjustedLiveConfig.buildUpon();
            PlaybackProperties newProperties = uri != null ? new PlaybackProperties(uri, mimeType, null, streamKeys, subtitles, durationMs) : null;
            resolvedItem = new MediaItem(mediaId == null ? "" : mediaId, new DefaultConfigHolder(clippingBuilder), newProperties, new LiveConfig(adjustedBuilder), metadata == null ? MediaMetadata.EMPTY : metadata, requestMetadata);
        }
        MediaSource mediaSource = factory.createMediaSource(resolvedItem);
        List subtitleList = resolvedItem.localConfig.subtitles;
        if (!subtitleList.isEmpty()) {
            // The main source takes index 0 and each subtitle gets one further slot. For example,
            // two subtitles give an array of 3.
            MediaSource[] sources = new MediaSource[subtitleList.size() + 1];
            sources[0] = mediaSource;
            if (subtitleList.size() > 0) {
                if (this.adsEnabled) {
                    FormatBuilder formatBuilder = new FormatBuilder();
                    ((SubtitleConfig) subtitleList.get(0)).getClass();
                    ArrayList customTypes = MimeTypes.customTypes;
                    formatBuilder.sampleMimeType = null;
                    ((SubtitleConfig) subtitleList.get(0)).getClass();
                    formatBuilder.language = null;
                    ((SubtitleConfig) subtitleList.get(0)).getClass();
                    formatBuilder.selectionFlags = 0;
                    ((SubtitleConfig) subtitleList.get(0)).getClass();
                    formatBuilder.roleFlags = 0;
                    ((SubtitleConfig) subtitleList.get(0)).getClass();
                    formatBuilder.label = null;
                    ((SubtitleConfig) subtitleList.get(0)).getClass();
                    formatBuilder.id = null;
                    new ErrorFormat(formatBuilder);
                    ((SubtitleConfig) subtitleList.get(0)).getClass();
                    throw null;
                }
                this.dataSourceFactory.getClass();
                SubtitleConfig subtitle = (SubtitleConfig) subtitleList.get(0);
                new ArrayList<>(1);
                new HashSet<>(1);
                new CopyOnWriteArrayList<>();
                new CopyOnWriteArrayList<>();
                com.google.common.collect.b0.of();
                com.google.common.collect.ImmutableList.of();
                List emptyKeys = Collections.EMPTY_LIST;
                com.google.common.collect.ImmutableList.of();
                RequestMetadata emptyMetadata = RequestMetadata.EMPTY;
                Uri uri = Uri.EMPTY;
                subtitle.getClass();
                throw null;
            }
            mediaSource = new MergingMediaSource(sources);
        }
        long endPositionMs = resolvedItem.clipping.endPositionMs;
        // Clipping uses Long.MIN_VALUE as its "no end" marker, which differs from the unset marker
        // used for live offsets. For example, endPositionMs = 5000 wraps the source in a
        // ClippingWrapper, while MIN_VALUE returns it unchanged.
        MediaSource result = endPositionMs != Long.MIN_VALUE ? new ClippingWrapper(mediaSource, endPositionMs, true) : mediaSource;
        resolvedItem.localConfig.getClass();
        resolvedItem.localConfig.getClass();
        return result;
    }

    @Override
    public final void setTransferListener(TransferListener transferListener) {
        // The loader is updated first so delegates created later inherit the listener. The
        // provider is then updated under its lock, and finally every delegate already in the
        // cache.
        FactoryLoader loader = this.factoryLoader;
        loader.transferListener = transferListener;
        AdsLoaderProvider provider = (AdsLoaderProvider) loader.adsLoaderProvider;
        synchronized (provider) {
            provider.transferListener = transferListener;
        }
        for (MediaSourceFactory factory : (Collection<MediaSourceFactory>) ((HashMap) loader.factoryCache).values()) {
            factory.setTransferListener(transferListener);
        }
    }

    @Override
    public final void setAdsEnabled(boolean adsEnabled) {
        // Mirrors setTransferListener, and also stores the flag locally because createMediaSource
        // reads this.adsEnabled directly.
        this.adsEnabled = adsEnabled;
        FactoryLoader loader = this.factoryLoader;
        loader.adsEnabled = adsEnabled;
        AdsLoaderProvider provider = (AdsLoaderProvider) loader.adsLoaderProvider;
        synchronized (provider) {
            provider.adsEnabled = adsEnabled;
        }
        for (MediaSourceFactory factory : (Collection<MediaSourceFactory>) ((HashMap) loader.factoryCache).values()) {
            factory.setAdsEnabled(adsEnabled);
        }
    }

    // Convenience constructor: a DataSourceFactory built from the context and a fresh
    // AdsLoaderProvider.
    public ServerSideAdMediaSourceFactory(Context context) {
        this(new DataSourceFactory(context, 14), new AdsLoaderProvider());
    }

}
