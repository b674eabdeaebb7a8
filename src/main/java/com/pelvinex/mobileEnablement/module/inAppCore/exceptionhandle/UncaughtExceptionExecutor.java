/*
 * Coroutine dispatcher that runs each dispatched block on one daemon worker thread, so blocks
 * execute one at a time in submission order.
 */
package com.pelvinex.mobileEnablement.module.inAppCore.exceptionhandle;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.ExecutorCoroutineDispatcher;

import org.jetbrains.annotations.NotNull;

public final class UncaughtExceptionExecutor extends ExecutorCoroutineDispatcher {

    @NotNull
    private final AtomicInteger threadCounter = new AtomicInteger();

    // Single worker pool, created once so that close() shuts down the pool in use
    @NotNull
    private final ExecutorService executor = Executors.newFixedThreadPool(1, runnable -> newThread(this, runnable));

    private static final Thread newThread(UncaughtExceptionExecutor uncaughtExceptionExecutor, Runnable runnable) {
        AtomicInteger atomicInteger = uncaughtExceptionExecutor.threadCounter;
        // The counter increments for each created thread, so the first worker is UEH-1, and a
        // replacement after a worker dies would be UEH-2.
        Thread thread = new Thread(runnable, "UEH-" + atomicInteger.incrementAndGet());
        // As a daemon, this worker does not hold the JVM open at exit.
        thread.setDaemon(true);
        return thread;
    }

    @Override
    public void close() {
        ((ExecutorService) getExecutor()).shutdown();
    }

    @Override
    public void dispatch(@NotNull CoroutineContext coroutineContext, @NotNull Runnable runnable) {
        getExecutor().execute(runnable);
    }

    @Override
    @NotNull
    public Executor getExecutor() {
        return executor;
    }
}
