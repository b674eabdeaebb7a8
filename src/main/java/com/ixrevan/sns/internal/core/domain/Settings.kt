package com.ixrevan.sns.internal.core.domain

/** The SDK's settings as its parts read them. */
interface Settings

/** The SDK's settings. */
class SettingsImpl : Settings
