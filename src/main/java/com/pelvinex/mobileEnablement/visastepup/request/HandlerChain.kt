package com.pelvinex.mobileEnablement.visastepup.request

import android.os.Bundle
import com.pelvinex.mobileEnablement.visastepup.handler.StepHandler

/**
 * Runs the steps of a step-up request in order, each on the bundle the step before it returned;
 * a step that returns null ends the chain.
 */
class HandlerChain<T> private constructor(private val steps: List<StepHandler<in T>>) {

    suspend fun run(event: T) {
        var bundle: Bundle? = Bundle()
        for (step in steps) {
            bundle = step.handleRequest(event, bundle ?: return)
        }
    }

    class Builder<T> {
        private val steps = mutableListOf<StepHandler<in T>>()

        fun first(step: StepHandler<in T>): Builder<T> = next(step)

        fun next(step: StepHandler<in T>): Builder<T> {
            steps.add(step)
            return this
        }

        suspend fun run(event: T) = HandlerChain(steps.toList()).run(event)
    }

    companion object {
        @JvmStatic
        fun <T> builder(): Builder<T> = Builder()
    }
}
