/*
 * Reads a KinegramMrtdDocument through the MrtdReader base by running KinegramReadBlock with the
 * IsoDep and callback. createReader builds an SNSKinegramNfcDocumentReader from the document's
 * service URL, client ID and validation ID. logError writes messages under the same
 * "ReadMRTDUseCase" tag that ReadMrtdUseCase uses.
 */
package com.ixrevan.sns.internal.features.domain.mrtd;

import android.nfc.tech.IsoDep;

import com.ixrevan.sns.internal.core.common.IndexedCallback;
import com.ixrevan.sns.internal.core.common.SNSDismissAction;
import com.ixrevan.sns.internal.core.presentation.nfc.NfcReadingCoroutine;
import com.ixrevan.sns.internal.features.data.model.common.KinegramMrtdDocument;
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantFieldsLoader;
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository;
import com.ixrevan.sns.internal.log.LogProvider;
import com.ixrevan.sns.nfc.api.SNSKinegramNfcDocumentReader;
import com.ixrevan.sns.nfc.api.SNSKinegramNfcDocumentReaderFactory;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.jc1;
import unnamed.kl3;
import unnamed.sl3;
import unnamed.un8;
import unnamed.yj1;

public final class KinegramMrtdUseCase extends MrtdReader {
    public final KinegramMrtdDocument params;
    /**
     * This field is assigned in the constructor after params, from sl3.b and an SNSDismissAction
     * that holds this use case.
     */
    public final kl3 reader;

    public KinegramMrtdUseCase(ApplicantFieldsLoader applicantFieldsLoader, CommonRepository commonRepository, KinegramMrtdDocument kinegramMrtdDocument) {
        super(applicantFieldsLoader, commonRepository);
        this.params = kinegramMrtdDocument;
        this.reader = sl3.b(new SNSDismissAction(this, 7));
    }

    /**
     * The method reads only params from the given use case, so the reader reflects the document
     * supplied at construction, with an IndexedCallback(3) as the last argument.
     */
    public static final SNSKinegramNfcDocumentReader createReader(KinegramMrtdUseCase kinegramMrtdUseCase) {
        SNSKinegramNfcDocumentReaderFactory sNSKinegramNfcDocumentReaderFactory = SNSKinegramNfcDocumentReaderFactory.INSTANCE;
        KinegramMrtdDocument kinegramMrtdDocument = kinegramMrtdUseCase.params;
        return sNSKinegramNfcDocumentReaderFactory.create(kinegramMrtdDocument.serviceUrl, kinegramMrtdDocument.clientId, kinegramMrtdDocument.validationId, new IndexedCallback(3));
    }

    @Override
    public final Object read(IsoDep isoDep, Function1 function1, NfcReadingCoroutine nfcReadingCoroutine) {
        yj1 coroutineScopes = yj1.a;
        // This uses the same launch pattern as ReadMrtdUseCase.read but with KinegramReadBlock,
        // and it returns whatever un8.f returns.
        return un8.f(jc1.e, new KinegramReadBlock(this, isoDep, function1, null), nfcReadingCoroutine);
    }

    /**
     * Returns Unit.INSTANCE so the method can serve where a Kotlin function result is expected,
     * and the shared tag puts these errors alongside those from ReadMrtdUseCase.
     */
    public static final Unit logError(String message, Throwable error) {
        LogProvider.INSTANCE.logger.logError("ReadMRTDUseCase", message, error);
        return Unit.INSTANCE;
    }
}
