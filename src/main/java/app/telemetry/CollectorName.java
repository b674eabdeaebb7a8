/*
 * Names the collectors; the device info collector is its only one.
 */
package app.telemetry;

enum CollectorName {
    COLLECTOR_TYPE_DEVICEINFO
}
