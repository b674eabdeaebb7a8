/*
 * Exposes one shared MepLocaleManagerImpl instance through a read-only top-level property.
 */
@file:JvmName("MepLocaleManagerImplKt")

package com.pelvinex.meplocale.impl

import com.pelvinex.meplocale.MepLocaleManager

private val manager: MepLocaleManager = MepLocaleManagerImpl()

val mepLocaleManager : MepLocaleManager
    get() = manager
