/*
 * Immutable ReadingState holding one reading progress value. Two instances are equal and hash
 * alike exactly when their progress numbers match, so repeated emissions of the same progress
 * compare as the same state.
 */
package com.ixrevan.sns.internal.core.presentation.nfc;

public final class ReadingProgress implements ReadingState {
    public final int progress;

    public ReadingProgress(int progress) {
        this.progress = progress;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReadingProgress)) {
            return false;
        }
        ReadingProgress other = (ReadingProgress) o;
        return progress == other.progress;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(progress);
    }

    @Override
    public final String toString() {
        return "StateReading(progress=" + progress + ")";
    }
}
