/*
 * NOT a decoder: the state arithmetic behind the hidden strings of profiling.http.HostLookupTask is
 * absent. Each method only lets its callers compile and returns 0, so the key stream stays all zeros
 * and HostLookupTask.decode gives back its input.
 */
package unnamed;

public final class StateMath {
    private StateMath() {
    }

    public static int twist(int a, int b, int c, int d) {
        return 0;
    }

    public static int mix(int a, int b, int c, int d) {
        return 0;
    }

    public static int fold(int a, int b, int c, int d) {
        return 0;
    }

    public static int scramble(int a, int b, int c, int d) {
        return 0;
    }
}
