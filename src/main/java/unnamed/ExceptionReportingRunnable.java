/*
 * Runs a wrapped task and reports any Exception it throws to the callback's target, cast to
 * ResultTarget; the mode decides whether the failure is also rethrown and whether success is
 * reported at all.
 */
package unnamed;

public final class ExceptionReportingRunnable implements Runnable {
    public final int mode;
    public final Runnable task;
    public final GuardianCallback callback;

    public ExceptionReportingRunnable(
            Runnable runnable, GuardianCallback guardianCallback, int i) {
        this.mode = i;
        this.task = runnable;
        this.callback = guardianCallback;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Mode 0 records the failure and then rethrows it, so the calling thread also sees
                // it; a normal return reports nothing.
                GuardianCallback guardian = callback;
                Runnable runnable = task;
                try {
                    runnable.run();
                } catch (Exception exc) {
                    ((ResultTarget) guardian.target).setException(exc);
                    throw exc;
                }
                break;
            case 1:
                // Mode 1 records the failure and swallows it, so run returns normally either way.
                GuardianCallback guardian2 = callback;
                Runnable runnable2 = task;
                try {
                    runnable2.run();
                } catch (Exception exc2) {
                    ((ResultTarget) guardian2.target).setException(exc2);
                }
                break;
            default:
                // Any other mode also reports success with a null result; the target is cast
                // before the task runs, so a target of the wrong type fails without running it.
                GuardianCallback guardian3 = callback;
                Runnable runnable3 = task;
                ResultSetter resultSetter = (ResultTarget) guardian3.target;
                try {
                    runnable3.run();
                    resultSetter.set(null);
                } catch (Exception exc3) {
                    resultSetter.setException(exc3);
                }
        }
    }
}
