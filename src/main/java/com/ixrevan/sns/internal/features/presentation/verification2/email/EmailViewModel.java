/*
 * Holds the email screen's state. The constructor starts two collectors in the view-model scope.
 * One handles each emailInput value through EmailInputHandler; the other handles the host view
 * state, after it passes through the EmailStateFlow, EmailFlow and TransformedFlow stages, through
 * HostStateHandler. buildViewStateFlow turns the common and dynamic data into a view-state flow
 * built from the raw input, two transforms of it and validationResult.
 */
package com.ixrevan.sns.internal.features.presentation.verification2.email;

import androidx.lifecycle.ViewModelKt;

import com.ixrevan.sns.core.presentation.base.BaseViewState;
import com.ixrevan.sns.core.presentation.base.StatefulViewModel;
import com.ixrevan.sns.core.presentation.base.ViewStateSource;
import com.ixrevan.sns.internal.core.common.FlowUtils;
import com.ixrevan.sns.internal.features.data.model.common.CommonData;
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository;
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicData;
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicDataRepository;
import com.ixrevan.sns.internal.features.data.repository.extensions.ExtensionsRepository;
import com.ixrevan.sns.internal.features.presentation.verification2.host.HostViewModel;

import kotlinx.coroutines.flow.Flow;

import unnamed.CombinedFlow;
import unnamed.FlowOperator;
import unnamed.FlowTransforms;
import unnamed.MutableValueFlow;
import unnamed.ValueFlows;

public final class EmailViewModel extends StatefulViewModel {

    public static final int INITIAL_VALUE = 0;

    public final ExtensionsRepository extensions;

    public final EmailHost host;

    /**
     * Holds the latest email text pushed by EmailTextWatcher, starting as null. It feeds both the
     * input handler and the view state.
     */
    public final MutableValueFlow emailInput = ValueFlows.create(null);

    /**
     * Starts as null and is the fourth input to the combined view state.
     */
    public final MutableValueFlow validationResult = ValueFlows.create(null);

    public EmailViewModel(EmailHost emailHost, ExtensionsRepository extensionsRepository, CommonRepository commonRepository, DynamicDataRepository dynamicDataRepository) {
        super(commonRepository, dynamicDataRepository, new BaseViewState(3));
        this.host = emailHost;
        this.extensions = extensionsRepository;
        FlowUtils.collectIn(this.emailInput, ViewModelKt.getViewModelScope(this), new EmailInputHandler(this, null));
        // Observes the host view state through the email flow chain.
        FlowUtils.collectIn(new FlowOperator(new TransformedFlow(new EmailFlow(new EmailStateFlow(new FlowOperator(((HostViewModel) emailHost).hostViewStateFlow.state, 3), this))), 3), ViewModelKt.getViewModelScope(this), new HostStateHandler(this, null));
    }

    @Override
    public final Flow buildViewStateFlow(ViewStateSource source) {
        EmptyEmailViewState emptyState;
        CommonData commonData = source.commonData;
        // If either data set is missing, the result is an EmptyEmailViewState wrapped by
        // FlowOperator instead of the combined state.
        if (commonData == null) {
            emptyState = new EmptyEmailViewState();
        } else {
            DynamicData dynamicData = source.dynamicData;
            if (dynamicData == null) {
                emptyState = new EmptyEmailViewState();
            } else {
                // The array order is input, EmailValidTransform result, EmailErrorTransform
                // result, validationResult. EmailViewStateBuilder is given this view model and
                // both data sets captured here.
                return new CombinedFlow(1, new Flow[]{this.emailInput, FlowTransforms.transform(this.emailInput, new EmailValidTransform(this, null)), FlowTransforms.transform(this.emailInput, new EmailErrorTransform(this, null)), this.validationResult}, new EmailViewStateBuilder(this, commonData, dynamicData, null));
            }
        }
        return new FlowOperator(emptyState, 2);
    }
}
