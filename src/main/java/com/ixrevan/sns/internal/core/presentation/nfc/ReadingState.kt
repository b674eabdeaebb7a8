package com.ixrevan.sns.internal.core.presentation.nfc

/** Where an NFC chip read stands (ReadingProgress: how far it got). */
interface ReadingState
