package unnamed;

/* Stand-in for a renamed codec-query error kind absent from the tree (passed to MediaCodecQueryException). */
public class CodecQuery {
}
