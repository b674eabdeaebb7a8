package app.telemetry;

/** The telemetry gathered in one collection run. */
interface TelemetryData {
}
