/*
 * Consumer with two behaviours fixed at construction. The no-argument form ignores every value,
 * while the form taking a manager reports each value as a high-confidence screen-recorded signal
 * from the window screen-recording source.
 */
package unnamed;

import java.util.function.Consumer;

public final class ScreenRecordingConsumer implements Consumer {
    public final int mode;

    public ScreenRecordingConsumer() {
        mode = 0;
    }

    @Override
    public final void accept(Object obj) {
        switch (mode) {
            case 0:
                // Accepts the value and ignores it.
                return;
            default:
                // Only the Integer 1 counts as recording, and null or any other number reports
                // false. A value that is not an Integer throws ClassCastException.
                Integer value = (Integer) obj;
                DeviceSignalManager.emitSignal(SignalType.SCREEN_RECORDED, SignalSource.WINDOW_SCREEN_RECORDING, value != null && value.intValue() == 1, SignalConfidence.HIGH);
                return;
        }
    }

    public ScreenRecordingConsumer(DeviceSignalManager manager) {
        mode = 1;
    }
}
