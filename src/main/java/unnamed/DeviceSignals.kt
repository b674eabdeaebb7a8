/*
 * Wire names of DeviceSignalManager: the bridge methods it owns and the fields of its
 * "device.signal" events.
 */
package unnamed

enum class SignalMethod(val wireValue: String) {
    IS_SCREEN_SHARED("deviceSignal.isScreenShared"),
    IS_IN_CALL("deviceSignal.isInCall"),
    START_MONITORING("deviceSignal.startMonitoring"),
    STOP_MONITORING("deviceSignal.stopMonitoring"),
}

/** What was detected. */
enum class SignalType(val wireValue: String) {
    EXTERNAL_DISPLAY("external_display"),
    SCREEN_SHARING("screen_sharing"),
    CALL_ACTIVE("call_active"),
    THIRD_PARTY("third_party"),
}

/** Which system callback or reading reported it. */
enum class SignalSource(val wireValue: String) {
    DISPLAY_MANAGER("display_manager"),
    MEDIA_ROUTER("media_router"),
    AUDIO_RECORDING_CALLBACK("audio_recording_callback"),
    AUDIO_MODE_IN_CALL("audio_mode_in_call"),
    AUDIO_PLAYBACK_VOICE_COMMUNICATION("audio_playback_voice_communication"),
    SCREEN_CAPTURE_CALLBACK("screen_capture_callback"),
    SCREEN_RECORDING_CALLBACK("screen_recording_callback"),
}

enum class SignalConfidence(val wireValue: String) {
    MEDIUM("medium"),
    HIGH("high"),
}

enum class SignalPlatform(val wireValue: String) {
    ANDROID("android"),
}
