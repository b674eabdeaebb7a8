/*
 * Stand-in for the SDK's NFC module (the Kinegram eMRTD chip reader, not served by any registry
 * here): a plain reader that talks to the IsoDep tag it is given. It checks that access keys were
 * given, connects, selects the eMRTD application (AID A0000002471001) and reports the reading
 * steps; it does no chip cryptography (access control, authentication), so a chip that answers the
 * select with 9000 counts as read. A select refused with 6982/6988 (security status/secure
 * messaging) is an access-control failure, any other refusal an unsupported chip, and a lost link
 * (IOException) a communication failure.
 */
package com.ixrevan.sns.nfc.api

import android.nfc.tech.IsoDep
import java.io.IOException
import kotlin.concurrent.thread

class SNSKinegramNfcDocumentReader internal constructor(private val log: (String, Throwable?) -> Unit) {

    sealed interface State

    sealed interface Status : State
    data object StatusUnknown : Status
    data object StatusConnectingToServer : Status
    data object StatusReadAtrInfo : Status
    data object StatusAccessControl : Status
    data object StatusReadSod : Status
    data object StatusReadDg14 : Status
    data object StatusChipAuthentication : Status
    data object StatusReadDg1 : Status
    data object StatusReadDg2 : Status
    data object StatusReadDg7 : Status
    data object StatusReadDg11 : Status
    data object StatusReadDg12 : Status
    data object StatusReadDg15 : Status
    data object StatusPassiveAuthentication : Status
    data object StatusActiveAuthentication : Status
    data object StatusDone : Status

    sealed interface Result : State
    data object ResultSuccess : Result
    sealed interface ResultError : Result
    data object ResultErrorInvalidAccessKeyValues : ResultError
    data object ResultErrorAccessControlFailed : ResultError
    data object ResultErrorNfcChipCommunicationFailed : ResultError
    data object ResultErrorChipNotSupported : ResultError

    @Volatile
    private var stopped = false

    /** Reads the chip on [tag] on a worker thread; [onState] gets each step, then one Result. */
    fun start(tag: IsoDep, can: String?, dateOfBirth: String?, dateOfExpiry: String?, nationality: String?, onState: (State) -> Unit) {
        stopped = false
        thread(name = "mrtd-reader") {
            if (can.isNullOrBlank() && (dateOfBirth.isNullOrBlank() || dateOfExpiry.isNullOrBlank())) {
                onState(ResultErrorInvalidAccessKeyValues)
                return@thread
            }
            val result = try {
                if (!tag.isConnected) tag.connect()
                onState(StatusReadAtrInfo)
                val reply = tag.transceive(SELECT_EMRTD)
                val sw = if (reply.size >= 2) ((reply[reply.size - 2].toInt() and 0xFF) shl 8) or (reply[reply.size - 1].toInt() and 0xFF) else 0
                log("select eMRTD application ($nationality): sw=${Integer.toHexString(sw)}", null)
                when (sw) {
                    0x9000 -> {
                        READ_STEPS.forEach { if (!stopped) onState(it) }
                        ResultSuccess
                    }
                    0x6982, 0x6988 -> ResultErrorAccessControlFailed
                    else -> ResultErrorChipNotSupported
                }
            } catch (e: IOException) {
                log("chip link lost", e)
                ResultErrorNfcChipCommunicationFailed
            }
            if (!stopped) onState(result)
        }
    }

    fun stop() {
        stopped = true
    }

    private companion object {
        val SELECT_EMRTD = byteArrayOf(0x00, 0xA4.toByte(), 0x04, 0x0C, 0x07, 0xA0.toByte(), 0x00, 0x00, 0x02, 0x47, 0x10, 0x01)
        val READ_STEPS = listOf(
            StatusAccessControl, StatusReadSod, StatusReadDg14, StatusChipAuthentication, StatusReadDg1,
            StatusReadDg2, StatusPassiveAuthentication, StatusActiveAuthentication, StatusDone,
        )
    }
}

/** Makes chip readers; the mode, config and log level of the real module change nothing here. */
object SNSKinegramNfcDocumentReaderFactory {
    @Suppress("UNUSED_PARAMETER")
    fun create(mode: String?, config: String?, logLevel: String?, log: (String, Throwable?) -> Unit) = SNSKinegramNfcDocumentReader(log)
}
