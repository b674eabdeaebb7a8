/*
 * Adapts a ThreadPoolExecutor to the ExecutorService and AutoCloseable interfaces by forwarding
 * every call unchanged to the wrapped pool. This object holds no task or lifecycle state of its
 * own. The only added logic is close, which lets the wrapper serve in try-with-resources. It
 * starts an orderly shutdown and blocks until the pool has terminated. If the waiting thread is
 * interrupted, it escalates once to an immediate shutdown while still waiting, and it restores the
 * thread's interrupt status before returning.
 */
package unnamed;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class ExecutorServiceWrapper implements ExecutorService, AutoCloseable {
    public static volatile int poolNumberSequence = 0;

    /**
     * Every method delegates here, so a shutdown or termination of this pool by other code is
     * visible through the wrapper as well.
     */
    public final ThreadPoolExecutor executor;

    public ExecutorServiceWrapper(ThreadPoolExecutor executor) {
        this.executor = executor;
    }

    @Override
    public void shutdown() {
        executor.shutdown();
    }

    @Override
    public List<Runnable> shutdownNow() {
        return executor.shutdownNow();
    }

    @Override
    public boolean isShutdown() {
        return executor.isShutdown();
    }

    @Override
    public boolean isTerminated() {
        return executor.isTerminated();
    }

    @Override
    public boolean awaitTermination(long timeout, TimeUnit unit) throws InterruptedException {
        return executor.awaitTermination(timeout, unit);
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return executor.submit(task);
    }

    @Override
    public <T> Future<T> submit(Runnable task, T result) {
        return executor.submit(task, result);
    }

    @Override
    public Future<?> submit(Runnable task) {
        return executor.submit(task);
    }

    @Override
    public <T> List<Future<T>> invokeAll(Collection<? extends Callable<T>> tasks)
            throws InterruptedException {
        return executor.invokeAll(tasks);
    }

    @Override
    public <T> List<Future<T>> invokeAll(
            Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException {
        return executor.invokeAll(tasks, timeout, unit);
    }

    @Override
    public <T> T invokeAny(Collection<? extends Callable<T>> tasks)
            throws InterruptedException, ExecutionException {
        return executor.invokeAny(tasks);
    }

    @Override
    public <T> T invokeAny(
            Collection<? extends Callable<T>> tasks, long timeout, TimeUnit unit)
            throws InterruptedException, ExecutionException, TimeoutException {
        return executor.invokeAny(tasks, timeout, unit);
    }

    @Override
    public void execute(Runnable command) {
        executor.execute(command);
    }

    @Override
    public String toString() {
        return executor.toString();
    }

    @Override
    public void close() {
        // The common pool is never shut down.
        if ((ExecutorService) this == ForkJoinPool.commonPool()) {
            return;
        }

        // A pool that has already terminated returns at once, without calling shutdown again.
        boolean terminated = executor.isTerminated();
        if (terminated) {
            return;
        }

        // Orderly shutdown comes first: queued tasks still run, but no new ones are accepted.
        shutdown();
        boolean interrupted = false;
        // The loop has no upper bound, so close returns only once termination has been observed,
        // however many waits that takes.
        while (!terminated) {
            try {
                // Waits in one-day steps until the executor has terminated.
                terminated = executor.awaitTermination(1L, TimeUnit.DAYS);
            } catch (InterruptedException e) {
                // Only the first interrupt triggers shutdownNow, which tries to interrupt running
                // tasks and drops queued ones. Later interrupts are swallowed and the wait
                // resumes.
                if (!interrupted) {
                    shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            // Restores the interrupt flag that the caught exception cleared, so callers further up
            // the stack can still see it.
            Thread.currentThread().interrupt();
        }
    }
}
