/*
 * Runs every dispatched coroutine block on a fixed pool of one thread, so blocks run one after
 * another in submission order whatever context they carry. The pool's threads come from a
 * ThreadFactoryAdapter built with this dispatcher, and the static newThread makes daemon threads
 * named from a shared counter. close shuts the pool down, after which the executor refuses new
 * blocks.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.coroutines.CoroutineContext;

import org.jetbrains.annotations.NotNull;

import unnamed.ThreadFactoryAdapter;
import unnamed.UrlJoiner;

public final class ExecutorDispatcher extends kotlinx.coroutines.c {
    @NotNull
    private final AtomicInteger threadCounter = new AtomicInteger();

    // Single-thread pool shared by every dispatch and shut down by close()
    @NotNull
    private final ExecutorService executor = Executors.newFixedThreadPool(1, new ThreadFactoryAdapter(this, 1));

    public ExecutorDispatcher() {
        super(0);
    }

    // Daemon thread named after a running counter
    private final Thread createDaemonThread(ExecutorDispatcher executorDispatcher, Runnable runnable) {
        // incrementAndGet runs before naming, so the first thread gets count 1 and each later one
        // the next integer.
        Thread thread = new Thread(runnable, UrlJoiner.join(executorDispatcher.threadCounter.incrementAndGet(), ""));
        // Daemon threads do not keep the process alive once other threads end.
        thread.setDaemon(true);
        return thread;
    }

    public static final Thread newThread(ExecutorDispatcher executorDispatcher, Runnable runnable) {
        return executorDispatcher.createDaemonThread(executorDispatcher, runnable);
    }

    /**
     * shutdown lets queued blocks finish but accepts no new ones, and it does not wait for them.
     */
    @Override
    public void close() {
        ((ExecutorService) getExecutor()).shutdown();
    }

    @Override
    public void dispatch(@NotNull CoroutineContext coroutineContext, @NotNull Runnable runnable) {
        // The coroutine context is not consulted; every block goes to the one shared executor.
        getExecutor().execute(runnable);
    }

    @Override
    @NotNull
    public Executor getExecutor() {
        return executor;
    }
}
