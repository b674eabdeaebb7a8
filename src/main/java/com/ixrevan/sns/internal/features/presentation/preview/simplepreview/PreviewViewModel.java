/*
 * Supplies the view-state flow for the Document it holds by handing the incoming state to a
 * PreviewStateLoader wrapped in a SuspendBlockFlow. The constructor forwards store and repository
 * to BaseViewModel.
 */
package com.ixrevan.sns.internal.features.presentation.preview.simplepreview;

import com.ixrevan.sns.core.presentation.base.BaseViewModel;
import com.ixrevan.sns.core.presentation.base.ViewModelConfig;
import com.ixrevan.sns.core.presentation.base.ViewState;
import com.ixrevan.sns.internal.features.data.repository.common.CountdownStore;
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicDataRepository;
import com.ixrevan.sns.internal.features.domain.documents.Document;

import kotlinx.coroutines.flow.Flow;

import unnamed.SuspendBlockFlow;

public final class PreviewViewModel extends BaseViewModel {

   public final Document document;


   public PreviewViewModel(Document document, CountdownStore store, DynamicDataRepository repository) {
      super(store, repository, new ViewModelConfig(3));
      this.document = document;
   }

   @Override
   public final Flow buildViewStateFlow(ViewState state) {
      // Each call makes a fresh loader bound to that state. The loader also gets this view model,
      // through which it can read the public document field.
      PreviewStateLoader loader = new PreviewStateLoader(state, this);
      return new SuspendBlockFlow(loader);
   }
}
