/*
 * Supplies a ViewModelProvider.Factory as a function value, so it can be passed wherever a factory
 * producer lambda is expected.
 */
package com.ixrevan.sns.internal.features.presentation.videoident.presentation

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

// Prefers the owner's default factory and falls back to the fragment's own one.
internal class DefaultViewModelProviderFactoryProducer(
    private val thisViewModels: Fragment,
    private val ownerDelegate: Lazy<ViewModelStoreOwner>
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Reading value starts the lazy owner on the first invoke.
        val owner: ViewModelStoreOwner = ownerDelegate.value
        // An owner without a default factory yields null here, which makes the fragment's own
        // factory the result.
        val factoryPromise = when (owner) {
            is HasDefaultViewModelProviderFactory -> owner.defaultViewModelProviderFactory
            else -> null
        }
        return factoryPromise ?: thisViewModels.defaultViewModelProviderFactory
    }
}
