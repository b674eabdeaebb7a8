/*
 * Answers seek queries in one of three modes chosen by the type field, and each mode reads data as
 * a different type. Type 0 holds a MultiTrackSeeker and merges the answers of its tracks. Type 1
 * holds a StreamInfo and searches its seek table. Type 2 holds one fixed SeekPointPair and reports
 * itself as unseekable. Data and type must match, or the casts in the getters throw
 * ClassCastException.
 */
package unnamed;

public class SegmentSeekMap implements SeekableSource {

    public final long startTimeUs;
    public int type;
    public final Object data;

    // For type 2
    public SegmentSeekMap(long startTimeUs, long durationUs) {
        type = 2;
        this.startTimeUs = startTimeUs;
        // The second argument becomes the position of a seek point at time 0, or
        // SeekPosition.START when it is 0; both halves of the pair are that same point.
        SeekPosition sp = durationUs == 0 ? SeekPosition.START : new SeekPosition(0, durationUs);
        data = new SeekPointPair(sp, sp);
    }

    @Override
    public boolean isSeekable() {
        switch(type) {
            case 0:
                return true;
            case 1:
                return true;
            case 2:
            default:
                return false;
        }
    }

    @Override
    public long getDurationUs() {
        // For types 0 and 2, the startTimeUs field itself is returned as the duration.
        switch(type) {
            case 0:
                return startTimeUs;
            case 1:
                return ((StreamInfo) data).durationUs();
            case 2:
            default:
                return startTimeUs;
        }
    }

    @Override
    public SeekPointPair getSeekPoints(long timeUs) {
        switch(type) {
            case 0: {
                // Picks the seek points with the smallest position over all tracks
                MultiTrackSeeker multiTrackSeeker = (MultiTrackSeeker) data;
                // At least one track is required. Ties keep the earlier track, because only a
                // strictly smaller position replaces best.
                SeekPointPair best =  multiTrackSeeker.trackSeekers[0].seekPointsAt(timeUs);
                for(int i = 1; i < multiTrackSeeker.trackSeekers.length; ++i) {
                    SeekPointPair candidate = multiTrackSeeker.trackSeekers[i].seekPointsAt(timeUs);
                    if(candidate.first.position < best.first.position) {
                        best = candidate;
                    }
                }
                return best;
            }
            case 1: {
                StreamInfo streamInfo = (StreamInfo) data;
                Preconditions2.checkNotNull(streamInfo.seekTable);
                ObjectWrapper seekTable = streamInfo.seekTable;
                long[] sampleNumbers = (long[]) seekTable.primary;
                long[] offsets = (long[]) seekTable.secondary;
                // Time is turned into a sample number and clamped to the stream's sample range
                // before the table search; for example, at 44100 Hz, 1,500,000 us gives sample
                // 66150.
                long targetSample = timeUs * streamInfo.sampleRate / 1000000L;
                int index = ArrayMath.binarySearchFloor(sampleNumbers, ArrayMath.constrain(targetSample, 0, streamInfo.totalSamples - 1), false);
                // An index of -1 means no entry precedes the target, so time 0 and offset 0 are
                // used; startTimeUs is added to table offsets to form positions. With
                // sampleNumbers {0, 44100, 88200} and offsets {0, 5000, 10000}, sample 66150 picks
                // index 1, giving time 1,000,000 us and position 5000 + startTimeUs.
                long seekTimeUs = (index == -1 ? 0 : sampleNumbers[index]) * 1000000L / streamInfo.sampleRate;
                long seekPosition = (index == -1 ? 0 : offsets[index]) + startTimeUs;
                SeekPosition sp = new SeekPosition(seekTimeUs, seekPosition);

                // An exact hit or the last table entry yields a pair made of one point. Otherwise
                // the next entry supplies the second point, which in the example is time 2,000,000
                // us and position 10000 + startTimeUs.
                if(seekTimeUs == timeUs || index == sampleNumbers.length - 1) {
                    return new SeekPointPair(sp, sp);
                }

                int secondIndex = index + 1;
                long nextTimeUs = sampleNumbers[secondIndex] * 1000000L / streamInfo.sampleRate;
                long nextPosition = offsets[secondIndex] + startTimeUs;
                SeekPosition sp2 = new SeekPosition(nextTimeUs, nextPosition);
                return new SeekPointPair(sp, sp2);
            }
            case 2:
            default:
                return (SeekPointPair) data;
        }
    }

    public SegmentSeekMap(long startTimeUs) {
        this(startTimeUs, 0L);
    }

    /**
     * type is stored without a check; values other than 0 and 1 fall to the default branches and
     * behave as type 2.
     */
    public SegmentSeekMap(Object data, long startTimeUs, int type) {
        this.type = type;
        this.data = data;
        this.startTimeUs = startTimeUs;
    }
}
