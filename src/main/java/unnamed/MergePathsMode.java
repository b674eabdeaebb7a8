/*
 * Single-constant enum recording minimum SDK 19 for merging paths.
 */
package unnamed;

public enum MergePathsMode {

    MergePathsApi19;

    public final int minRequiredSdkVersion;

    MergePathsMode() {
        this.minRequiredSdkVersion = 19;
    }
}
