/*
 * Builds the geo screen's view model from a service locator and an activity host. create reads the
 * Document saved under ARGS_DOCUMENT and assembles loaders, an applicant updater, a document
 * handler, a config loader and a verification state holder from repositories fetched through lazy
 * holders. It then passes them, with logger-based callbacks, into an EchoLambda. Because the class
 * extends AbstractSavedStateViewModelFactory, the SavedStateHandle given to create is backed by
 * the fragment's saved state and the default-arguments bundle. Static helpers build a location
 * tracker, a permissions requester and a settings checker, each from a TaggedLogger.
 */
package com.ixrevan.sns.internal.features.presentation.geo;

import android.os.Bundle;

import androidx.lifecycle.AbstractSavedStateViewModelFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.ixrevan.sns.core.SNSCoreModule;
import com.ixrevan.sns.core.SNSModule;
import com.ixrevan.sns.internal.core.common.SNSDismissAction;
import com.ixrevan.sns.internal.features.data.model.common.Document;
import com.ixrevan.sns.internal.features.presentation.main.AppState;
import com.ixrevan.sns.internal.features.presentation.main.AppViewModel;
import com.ixrevan.sns.internal.features.presentation.main.SNSAppActivity;

import java.util.Map;
import java.util.Set;

import unnamed.DispatchFunction;
import unnamed.LazyValue;
import unnamed.SchemaContext;

public final class GeoViewModelFactory extends AbstractSavedStateViewModelFactory {
    /**
     * Source of the application context and of the lazy repositories, handler map and schema
     * context read in create.
     */
    public final com.ixrevan.sns.internal.core.domain.ServiceLocator serviceLocator;
    /**
     * Host activity; create casts it to SNSAppActivity to reach the AppViewModel state, so the
     * host must be an SNSAppActivity.
     */
    public final com.ixrevan.sns.internal.core.common.ActivityHost host;

    public GeoViewModelFactory(GeoFragment fragment, com.ixrevan.sns.internal.core.domain.ServiceLocator serviceLocator,
            com.ixrevan.sns.internal.core.common.ActivityHost host, Bundle bundle) {
        // The fragment serves as the SavedStateRegistryOwner and the bundle as default arguments,
        // so the handle in create survives process death and starts from those arguments.
        super(fragment, bundle);
        this.serviceLocator = serviceLocator;
        this.host = host;
    }

    /**
     * Builds a LocationTracker whose client is created from the locator's context and which logs
     * through the given logger; it takes the factory as a parameter instead of using this.
     */
    public static final com.ixrevan.sns.internal.core.presentation.android.location.LocationTracker createLocationTracker(GeoViewModelFactory factory,
            com.ixrevan.sns.internal.features.domain.utils.TaggedLogger log) {
        return new com.ixrevan.sns.internal.core.presentation.android.location.LocationTracker(com.ixrevan.sns.internal.core.presentation.android.location.LocationClients.create(factory.serviceLocator.context),
                log);
    }

    /**
     * Ignores key and modelClass: whatever class is requested, it returns an EchoLambda whenever
     * the handle holds a document.
     */
    @Override
    public final ViewModel create(String key, Class modelClass, SavedStateHandle handle) {
        // The document is read from the saved-state handle, so it must be present under this key
        // in the default-arguments bundle or the saved state.
        Object argsDocument = handle.get("ARGS_DOCUMENT");
        SNSCoreModule sNSCoreModule = null;
        if (argsDocument != null) {
            // The cast requires the stored value to be a Document.
            Document document = (Document) argsDocument;
            com.ixrevan.sns.internal.features.domain.utils.LoggerConfig loggerConfig = new com.ixrevan.sns.internal.features.domain.utils.LoggerConfig(0);
            // This single logger is shared by the dispatch function, the logger callback and the
            // dismiss action built below.
            com.ixrevan.sns.internal.features.domain.utils.TaggedLogger log = new com.ixrevan.sns.internal.features.domain.utils.TaggedLogger("SumSubGeo",
                    loggerConfig);
            com.ixrevan.sns.internal.core.domain.ServiceLocator locator = this.serviceLocator;
            SchemaContext schemaContext = locator.schemaContext;
            // The schema source feeds the data loader, which in turn feeds the form loader, so
            // these three must be built in this order.
            com.ixrevan.sns.internal.features.domain.geo.GeoSchemaSource schemaSource = new com.ixrevan.sns.internal.features.domain.geo.GeoSchemaSource(schemaContext);
            com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository dataApplicantRepository = (com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository) locator.applicantRepository.getValue();
            com.ixrevan.sns.internal.features.data.repository.common.CommonRepository dataCommonRepository = (com.ixrevan.sns.internal.features.data.repository.common.CommonRepository) this.serviceLocator.commonRepository.getValue();
            com.ixrevan.sns.internal.features.domain.geo.GeoDataLoader dataLoader = new com.ixrevan.sns.internal.features.domain.geo.GeoDataLoader(dataApplicantRepository,
                    dataCommonRepository, schemaSource);
            Object companion = EchoLambda.Companion;
            com.ixrevan.sns.internal.features.data.repository.common.CommonRepository modelCommonRepository = (com.ixrevan.sns.internal.features.data.repository.common.CommonRepository) this.serviceLocator.commonRepository.getValue();
            com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository modelDynamicRepository = (com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository) this.serviceLocator.dynamicRepository.getValue();
            com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository formApplicantRepository = (com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository) this.serviceLocator.applicantRepository.getValue();
            com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository formDynamicRepository = (com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository) this.serviceLocator.dynamicRepository.getValue();
            com.ixrevan.sns.internal.features.data.repository.common.CommonRepository formCommonRepository = (com.ixrevan.sns.internal.features.data.repository.common.CommonRepository) this.serviceLocator.commonRepository.getValue();
            // Default for the skip flag when no core module overrides it.
            boolean skipDefault = false;
            com.ixrevan.sns.internal.features.domain.geo.GeoFormLoader formLoader = new com.ixrevan.sns.internal.features.domain.geo.GeoFormLoader(formApplicantRepository,
                    formCommonRepository, formDynamicRepository, dataLoader);
            com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository updaterApplicantRepository = (com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository) this.serviceLocator.applicantRepository.getValue();
            com.ixrevan.sns.internal.features.data.repository.common.CommonRepository updaterCommonRepository = (com.ixrevan.sns.internal.features.data.repository.common.CommonRepository) this.serviceLocator.commonRepository.getValue();
            com.ixrevan.sns.internal.features.domain.geo.GeoApplicantUpdater applicantUpdater = new com.ixrevan.sns.internal.features.domain.geo.GeoApplicantUpdater(updaterApplicantRepository,
                    updaterCommonRepository);
            com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository documentApplicantRepository = (com.ixrevan.sns.internal.features.data.repository.applicant.ApplicantRepository) this.serviceLocator.applicantRepository.getValue();
            com.ixrevan.sns.internal.features.data.repository.common.CommonRepository documentCommonRepository = (com.ixrevan.sns.internal.features.data.repository.common.CommonRepository) this.serviceLocator.commonRepository.getValue();
            // Casts the host to SNSAppActivity and resolves its lazy AppViewModel, so the document
            // handler is given that activity-level state.
            AppState appState = ((AppViewModel) ((LazyValue) ((SNSAppActivity) host).appViewModel).getValue()).getAppState();
            com.ixrevan.sns.internal.features.domain.geo.GeoDocumentHandler documentHandler = new com.ixrevan.sns.internal.features.domain.geo.GeoDocumentHandler(document,
                    documentApplicantRepository, documentCommonRepository, appState);
            // Looks up the plugged module by the SNSCoreModule class name; the instanceof test
            // below also treats a null result as no module.
            SNSModule pluggedModule = com.ixrevan.sns.internal.core.common.SNSCoreHolder.instance.getPluggedModule(SNSCoreModule.class
                    .getName());
            if (pluggedModule instanceof SNSCoreModule) {
                sNSCoreModule = (SNSCoreModule) pluggedModule;
            }
            // True only when a plugged SNSCoreModule reports isSkipGeolocationForm as true; for
            // example, no module or a module returning false both give skipDefault, which is
            // false.
            boolean isSkipGeolocationForm = sNSCoreModule != null && sNSCoreModule.isSkipGeolocationForm() ? true : skipDefault;
            com.ixrevan.sns.internal.features.data.repository.common.CommonRepository configCommonRepository = (com.ixrevan.sns.internal.features.data.repository.common.CommonRepository) this.serviceLocator.commonRepository.getValue();
            com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository configDynamicRepository = (com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository) this.serviceLocator.dynamicRepository.getValue();
            com.ixrevan.sns.internal.features.domain.ConfigLoader configLoader = new com.ixrevan.sns.internal.features.domain.ConfigLoader(configCommonRepository,
                    configDynamicRepository);
            Map handlerMap = (Map) this.serviceLocator.handlerMap.getValue();
            // The state holder gets the same SavedStateHandle as the view model, together with the
            // locator's handler map.
            com.ixrevan.sns.internal.features.presentation.verification.VerificationStateHolder stateHolder = new com.ixrevan.sns.internal.features.presentation.verification.VerificationStateHolder(handle,
                    handlerMap);
            DispatchFunction dispatchFunction = new DispatchFunction(22, this, log);
            com.ixrevan.sns.internal.features.presentation.camera.LoggerCallback loggerCallback = new com.ixrevan.sns.internal.features.presentation.camera.LoggerCallback(log,
                    9);
            SNSDismissAction dismissAction = new SNSDismissAction(log, 19);
            // Arguments are positional. modelCommonRepository and modelDynamicRepository are
            // separate fetches from those given to the loaders, and the Document is passed both
            // here and inside the document handler.
            return new EchoLambda(handle, modelCommonRepository, modelDynamicRepository, formLoader, applicantUpdater, documentHandler, isSkipGeolocationForm, configLoader, stateHolder, document, dispatchFunction, loggerCallback, dismissAction);
        }
        // Reached only when the handle has no ARGS_DOCUMENT value, and none of the collaborators
        // above are built in that case.
        com.appsflyer.internal.l.e("Required value was null.");
        return null;
    }

    /**
     * Uses no factory state: the logger and the set go unchanged to the new PermissionsRequester.
     */
    public static final com.ixrevan.sns.internal.core.presentation.android.PermissionsRequester createPermissionsRequester(com.ixrevan.sns.internal.features.domain.utils.TaggedLogger log,
            Set set) {
        return new com.ixrevan.sns.internal.core.presentation.android.PermissionsRequester(log, set);
    }

    /**
     * Builds a LocationSettingsChecker that logs through the given logger and needs no factory
     * state.
     */
    public static final com.ixrevan.sns.internal.core.presentation.android.location.LocationSettingsChecker createLocationSettingsChecker(com.ixrevan.sns.internal.features.domain.utils.TaggedLogger log) {
        return new com.ixrevan.sns.internal.core.presentation.android.location.LocationSettingsChecker(log);
    }
}
