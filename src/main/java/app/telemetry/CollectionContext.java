package app.telemetry;

/** What a collection run hands its collectors. */
interface CollectionContext {
    TelemetryData telemetryData();
}
