package unnamed;

import java.util.HashMap;

/* Stand-in for a renamed task registry absent from the tree: pending tasks by key; when the last is
 * removed, onTasksDrained counts the drain (RemoveAndSignalCallback removes tasks and signals it). */
public final class TaskCache {
    public static final HashMap tasks = new HashMap();
    public static int drainCount;

    private TaskCache() {
    }

    public static void onTasksDrained() {
        drainCount++;
    }
}
