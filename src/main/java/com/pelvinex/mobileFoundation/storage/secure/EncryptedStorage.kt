package com.pelvinex.mobileFoundation.storage.secure

/** The encrypted storage StorageProvider.getSecureStorage hands out, under the name the in-app core uses. */
typealias EncryptedStorage = com.pelvinex.mobileFoundation.storage.preferences.EncryptedPreferenceStorage
