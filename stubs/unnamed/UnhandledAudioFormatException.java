package unnamed;

/* Stand-in for a renamed exception absent from the tree: an AudioProcessor cannot take the given format. */
public final class UnhandledAudioFormatException extends Exception {
    public UnhandledAudioFormatException(AudioFormat inputAudioFormat) {
        super("Unhandled input format: " + inputAudioFormat);
    }
}
