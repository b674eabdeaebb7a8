/*
 * Posts a refresh of the held ImageSaveTask; mode 0 only refreshes, and any other mode first sets
 * forceRefresh to true.
 */
package unnamed;

public final class ViewActionRunnable implements Runnable {
    public final ImageSaveTask target;
    public final int mode;


    public ViewActionRunnable(ImageSaveTask target, int id) {
        this.mode = id;
        this.target = target;
    }

    @Override
    public final void run() {
        int i = this.mode;
        ImageSaveTask task = this.target;
        switch (i) {
            default:

                // The flag is set before refresh runs, so refresh can already see it.
                task.forceRefresh = true;
                task.refresh();
                return;
            case 0:
                task.refresh();
        }
    }
}
