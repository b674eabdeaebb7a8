/*
 * Exposes one shared MepLocaleProviderImpl instance through a top-level read-only property getter.
 */
@file:JvmName("MepLocaleProviderImplKt")

package com.pelvinex.meplocale.impl

import com.pelvinex.meplocale.MepLocaleProvider

private val provider: MepLocaleProvider = MepLocaleProviderImpl()

val mepLocaleProvider: MepLocaleProvider
    get() = provider
