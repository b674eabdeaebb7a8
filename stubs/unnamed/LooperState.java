package unnamed;

/* Stand-in for a renamed per-thread state absent from the tree (what ThreadLocalProvider keeps per thread). */
public interface LooperState {
}
