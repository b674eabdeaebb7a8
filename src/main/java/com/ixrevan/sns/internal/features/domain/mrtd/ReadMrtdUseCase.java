/*
 * Supplies the MrtdReader base with an applicant fields loader and a common repository taken from
 * a ServiceLocator, and runs reads through ReadMrtdBlock. parseNfcData turns an optional server
 * config string into an NfcConfig and never throws. A non-empty item list yields NfcConfig(items,
 * 1), while an empty list or any failure yields NfcConfig(null, 3).
 */
package com.ixrevan.sns.internal.features.domain.mrtd;

import android.nfc.tech.IsoDep;

import com.ixrevan.sns.internal.core.domain.ServiceLocator;
import com.ixrevan.sns.internal.core.presentation.nfc.NfcReadingCoroutine;
import com.ixrevan.sns.internal.features.data.model.common.BasicMrtdDocument;
import com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantFieldsLoader;
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository;
import com.ixrevan.sns.internal.log.LogProvider;
import com.ixrevan.sns.internal.nfc.NfcConfig;
import com.ixrevan.sns.internal.nfc.NfcConfigParser;
import com.ixrevan.sns.internal.nfc.NfcRegistry;

import java.util.List;
import java.util.Map;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function1;

import unnamed.dn5;
import unnamed.jc1;
import unnamed.un8;
import unnamed.yj1;
import unnamed.zs1;

public final class ReadMrtdUseCase extends MrtdReader {
    public final BasicMrtdDocument params;

    public ReadMrtdUseCase(ServiceLocator deps, BasicMrtdDocument basicMrtdDocument) {
        // Both dependencies are fetched through getValue() while the use case is being built,
        // before the base constructor runs.
        super((ApplicantFieldsLoader) deps.applicantFieldsLoader.getValue(), (CommonRepository) deps.commonRepository.getValue());
        this.params = basicMrtdDocument;
    }

    public static final NfcConfig parseNfcData(ReadMrtdUseCase readMrtdUseCase, String serverConfig) {
        Object result;
        List items;
        try {
            dn5 companion = Result.Companion;
            if (serverConfig != null) {
                Map registry = NfcRegistry.entries;
                items = NfcConfigParser.parse(serverConfig);
            } else {
                // With no server config, the list is zs1.INSTANCE, which goes through the same
                // emptiness check as a parsed list.
                items = zs1.INSTANCE;
            }
            result = Result.constructor_impl(!items.isEmpty() ? new NfcConfig(items, 1) : new NfcConfig(null, 3));
        } catch (Throwable error) {
            dn5 companion2 = Result.Companion;
            result = ResultKt.createFailure(error);
        }
        Throwable failure = Result.exceptionOrNull_impl(result);
        if (failure != null) {
            LogProvider provider = LogProvider.INSTANCE;
            provider.logger.logError("ReadMRTDUseCase", "Failed to parse server config", failure);
            // The failure is logged under the tag "ReadMRTDUseCase" and replaced by the same
            // NfcConfig(null, 3) used for an empty list, so callers always receive a config.
            result = new NfcConfig(null, 3);
        }
        return (NfcConfig) result;
    }

    @Override
    public final Object read(IsoDep isoDep, Function1 function1, NfcReadingCoroutine nfcReadingCoroutine) {
        yj1 coroutineScopes = yj1.a;
        // ReadMrtdBlock is built with this use case, the IsoDep and the callback and passed to
        // un8.f with jc1.e and the coroutine; whatever un8.f returns is returned unchanged.
        return un8.f(jc1.e, new ReadMrtdBlock(this, isoDep, function1, null), nfcReadingCoroutine);
    }
}
