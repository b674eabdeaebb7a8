/*
 * Forwards track callbacks to a replaceable delegate. Before passing a format on, it merges
 * formatHint into it and keeps the merged result in format. Once a sample at or after
 * pendingStartUs arrives, the delegate switches to the internal sampleQueue for that call and all
 * later ones.
 */
package unnamed;

/**
 * Track output that forwards to a delegate output.
 */
public final class DelayedTrackOutput implements TrackOutput {
  public final int index;
  public final ErrorFormat formatHint;
  public final NoOpTrackOutput sampleQueue;
  public long pendingStartUs;
  public ErrorFormat format;
  public TrackOutput delegate;

  public DelayedTrackOutput(final int trackType, final int index, final ErrorFormat formatHint) {
    this.index = index;
    this.formatHint = formatHint;
    sampleQueue = new NoOpTrackOutput();
  }

  // TrackOutput
  @Override
  public final void sampleMetadata(final long timeUs, final int flags, final int size, final int offset, final CryptoData cryptoData) {
    // A pendingStartUs of -9223372036854775807 disables the switch. Any other value triggers it on
    // the first sample whose timeUs is at or past that value.
    if (pendingStartUs != -9223372036854775807L && timeUs >= pendingStartUs) {
      delegate = sampleQueue;
    }
    int sdkInt = Platform.sdkInt;
    delegate.sampleMetadata(timeUs, flags, size, offset, cryptoData);
  }

  // TrackOutput
  @Override
  public final void sampleData(final ByteReader data, final int size, final int offset) {
    int sdkInt = Platform.sdkInt;
    delegate.sampleData(data, size, 0);
  }

  // TrackOutput
  @Override
  public final int readSample(final ExtractorInput extractorInput, final int size, final boolean z) {
    int sdkInt = Platform.sdkInt;
    return delegate.readSample(extractorInput, size, z);
  }

  // TrackOutput
  @Override
  public final void format(ErrorFormat format) {
    ErrorFormat format2 = formatHint;
    if (format2 != null) {
      // The incoming format is merged with the hint only when a hint was given; otherwise it
      // passes through unchanged.
      format = format.merge(format2);
    }
    this.format = format;
    TrackOutput delegate = this.delegate;
    int sdkInt = Platform.sdkInt;
    delegate.format(format);
  }
}
