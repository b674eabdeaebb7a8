package unnamed;

/* Stand-in for a renamed per-thread state absent from the tree: the state of one thread. */
public final class ThreadLooperState implements LooperState {
    public final Thread thread;

    public ThreadLooperState(Thread thread) {
        this.thread = thread;
    }
}
