/*
 * Gives back the DocumentPreviewFragment stored at construction whenever invoke runs, acting as
 * the fragment producer that StepUpEvents wraps.
 */
package com.ixrevan.sns.internal.features.presentation.preview.simplepreview;

import kotlin.jvm.functions.Function0;

import unnamed.LambdaBase;

public final class CountdownStore extends LambdaBase implements Function0 {

   public final DocumentPreviewFragment fragment;

   public CountdownStore(DocumentPreviewFragment fragment) {
      super(0);
      this.fragment = fragment;
   }

   @Override
   public final Object invoke() {
      return this.fragment;
   }
}
