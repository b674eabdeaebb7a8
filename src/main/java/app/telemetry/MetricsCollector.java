package app.telemetry;

import java.util.Map;

/** Collects one kind of metrics within its time limit and fills them into the metadata map. */
abstract class MetricsCollector {
    protected final long defaultMetricsCollectionTimeout;

    protected MetricsCollector(long defaultMetricsCollectionTimeout) {
        this.defaultMetricsCollectionTimeout = defaultMetricsCollectionTimeout;
    }

    public abstract CollectorName collectorName();

    public abstract void collect(CollectionContext collectionContext, Map<String, String> metadata) throws InterruptedException;

    public abstract void fillInfo(Map<String, String> metadata);
}
