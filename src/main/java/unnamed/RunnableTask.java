/*
 * Runnable that makes one call on its ActionHost: mode 0 calls runPrimaryAction, and any other
 * mode, negative included, calls runSecondaryAction. Both values are fixed at construction.
 */
package unnamed;

public final class RunnableTask implements Runnable {
    public final int mode;
    public final ActionHost target;

    public RunnableTask(ActionHost target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        ActionHost target = this.target;
        switch (mode) {
            case 0:
                target.runPrimaryAction();
                return;
            default:
                target.runSecondaryAction();
                return;
        }
    }
}
