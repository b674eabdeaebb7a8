/*
 * Null-check helper plus a routine that closes a value after use, possibly while another failure
 * is pending. It picks the path by cause and type: close with suppression, plain close, executor
 * shutdown, or an unsupported-type error.
 */
package unnamed;

import android.graphics.pdf.PdfRenderer;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public abstract class CloseUtils {
    public static void checkNotNull(Object value, String message) {
        if (value == null) {
            Preconditions.throwNullPointer(message);
        }
    }

    public static final void closePage(PdfRenderer.Page page, Throwable cause) {
        if (page != null) {
            // With a pending cause, a close failure is attached to that cause as suppressed and
            // not thrown, so the caller's original failure is not replaced.
            if (cause != null) {
                try {
                    AutoCloseables.close(page);
                    return;
                } catch (Throwable closeError) {
                    SuppressedExceptions.add(cause, closeError);
                    return;
                }
            }
            if (page instanceof AutoCloseable) {
                page.close();
                return;
            }
            if (!((Object) page instanceof ExecutorService)) {
                CloseErrors.unsupportedType();
                return;
            }
            ExecutorService executorService = (ExecutorService) (Object) page;
            if (executorService == ForkJoinPool.commonPool() || executorService.isTerminated()) {
                return;
            }
            // Waits in one-day steps until the executor terminates; the first interrupt triggers
            // shutdownNow, later interrupts are ignored, and the interrupt flag is restored at the
            // end.
            executorService.shutdown();
            boolean isInterrupted = false;
            while (true) {
                try {
                    if (executorService.awaitTermination(1L, TimeUnit.DAYS)) {
                        break;
                    }
                } catch (InterruptedException e) {
                    if (!isInterrupted) {
                        executorService.shutdownNow();
                        isInterrupted = true;
                    }
                }
            }
            if (isInterrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
