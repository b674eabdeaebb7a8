package app.telemetry;

/** Metadata keys of the device info collector. */
enum DeviceInfoKey {
    NUM_OF_CPU_CORES,
    DEVICE_FINGERPRINT,
    CPU_NAME,
    CPU_SPEED,
    MEM_TOTAL;

    String value() {
        return name();
    }
}
