/*
 * Reads a chip-based travel document over NFC with a reader built from the document's settings,
 * then confirms the read with the applicant repository. read turns the reader's callbacks into a
 * flow, forwards status updates as percentages and waits for the first terminal result. Only a
 * successful chip read goes on to the server check, and every other outcome returns at once. The
 * reader is created lazily and stopped when the flow closes.
 */
package com.ixrevan.sns.internal.features.domain.preview.photo.mrtd

import android.nfc.tech.IsoDep
import com.ixrevan.sns.core.data.model.SNSException
import com.ixrevan.sns.internal.features.data.model.common.MrtdDocumentData
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.nfc.logging.NfcLogger
import com.ixrevan.sns.nfc.api.SNSKinegramNfcDocumentReader
import com.ixrevan.sns.nfc.api.SNSKinegramNfcDocumentReaderFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

internal class ReadMrtdUseCase(
    applicantRepository: ApplicantRepository,
    commonRepository: CommonRepository,
    private val mrtdDocument: MrtdDocumentData,
) : BaseMrtdUseCase(applicantRepository, commonRepository) {

    /**
     * Created on first use and then reused, so repeated read calls share one reader instance; its
     * log lines go through NfcLogger under TAG.
     */
    private val reader by lazy {
        SNSKinegramNfcDocumentReaderFactory.create(
            mrtdDocument.readerMode,
            mrtdDocument.readerConfig,
            mrtdDocument.readerLogLevel,
        ) { message, t ->
            NfcLogger.log(TAG, message, t)
        }
    }

    override suspend fun read(
        tag: IsoDep,
        progressCallback: (Int) -> Unit
    ): MrtdResult = withContext(Dispatchers.IO) {
        // first stops collecting as soon as a Result arrives, which ends the callbackFlow and runs
        // its awaitClose handler.
        val result = observeStates(tag)
            .onEach {
                when (it) {
                    is SNSKinegramNfcDocumentReader.Status -> it.toProgress()?.let(progressCallback)
                    is SNSKinegramNfcDocumentReader.Result -> Unit
                }
            }
            .first { it is SNSKinegramNfcDocumentReader.Result }
            .let { it as SNSKinegramNfcDocumentReader.Result? }
            .toUseCaseResult()
        if (result != MRTDReadSuccess) return@withContext result
        val response = applicantRepository.checkMrtd(
            docNumber = mrtdDocument.documentNumber,
            birthDate = mrtdDocument.birthDate,
            expirationDate = mrtdDocument.expiryDate,
            nationality = mrtdDocument.nationality,
        )
        // Only a resultCode of 1 counts as success; any other code becomes MRTDReadFailed wrapping
        // SNSException.Unknown.
        return@withContext if (response.resultCode == 1) MRTDReadSuccess else MRTDReadFailed(
            SNSException.Unknown()
        )
    }

    private fun observeStates(tag: IsoDep): Flow<SNSKinegramNfcDocumentReader.State> = callbackFlow {
        reader.start(
            tag,
            mrtdDocument.cardAccessNumber,
            mrtdDocument.dateOfBirth,
            mrtdDocument.dateOfExpiry,
            mrtdDocument.nationality,
        ) { newState ->
            trySend(newState)
            // Closing after the terminal result ends the flow, so awaitClose can release the
            // reader.
            if (newState is SNSKinegramNfcDocumentReader.Result) {
                close()
            }
        }
        // Runs both on close and when the collector cancels, so the reader is stopped after normal
        // and aborted reads alike.
        awaitClose {
            reader.stop()
        }
    }

    /**
     * Bad access key values and failed access control both map to MRTDAuthFailed, and a broken
     * chip link maps to MRTDTagLost. Any other error, or a null result, maps to MRTDReadFailed
     * with no cause.
     */
    private fun SNSKinegramNfcDocumentReader.Result?.toUseCaseResult(): MrtdResult = when (this) {
        is SNSKinegramNfcDocumentReader.ResultSuccess -> MRTDReadSuccess
        is SNSKinegramNfcDocumentReader.ResultError -> when (this) {
            is SNSKinegramNfcDocumentReader.ResultErrorInvalidAccessKeyValues,
            is SNSKinegramNfcDocumentReader.ResultErrorAccessControlFailed -> MRTDAuthFailed

            is SNSKinegramNfcDocumentReader.ResultErrorNfcChipCommunicationFailed -> MRTDTagLost
            else -> MRTDReadFailed()
        }

        else -> MRTDReadFailed()
    }

    /**
     * Maps reader steps to rising percentages in steps of eight. StatusUnknown yields null, so the
     * progress callback is skipped for it; for example, StatusReadDg2 reports 64.
     */
    private fun SNSKinegramNfcDocumentReader.Status.toProgress(): Int? = when (this) {
        SNSKinegramNfcDocumentReader.StatusUnknown -> null
        SNSKinegramNfcDocumentReader.StatusConnectingToServer -> 8
        SNSKinegramNfcDocumentReader.StatusReadAtrInfo -> 16
        SNSKinegramNfcDocumentReader.StatusAccessControl -> 24
        SNSKinegramNfcDocumentReader.StatusReadSod -> 32
        SNSKinegramNfcDocumentReader.StatusReadDg14 -> 40
        SNSKinegramNfcDocumentReader.StatusChipAuthentication -> 48
        SNSKinegramNfcDocumentReader.StatusReadDg1 -> 56
        SNSKinegramNfcDocumentReader.StatusReadDg2 -> 64
        // These optional data groups share one value, so reading any of them reports 72.
        SNSKinegramNfcDocumentReader.StatusReadDg7,
        SNSKinegramNfcDocumentReader.StatusReadDg11,
        SNSKinegramNfcDocumentReader.StatusReadDg12,
        SNSKinegramNfcDocumentReader.StatusReadDg15 -> 72

        SNSKinegramNfcDocumentReader.StatusPassiveAuthentication -> 84
        SNSKinegramNfcDocumentReader.StatusActiveAuthentication -> 92
        SNSKinegramNfcDocumentReader.StatusDone -> 100
    }

    private companion object {

        const val TAG = "ReadMRTDUseCase"
    }
}
