/*
 * Holds one target object and an integer classId. On invoke it passes the target to the static
 * createLazyValue of the class that classId picks. One class thus serves twenty-one lazy producers
 * across fragments, fingerprint info providers and the document detector. Both fields are final,
 * so an instance always dispatches to the same branch.
 */
package com.ixrevan.sns.internal.features.presentation.preview.selfie;

import com.ixrevan.sns.internal.features.presentation.questionnaire.SNSQuestionnaireFragment;
import com.ixrevan.sns.internal.features.presentation.verification2.host.VerificationHostFragment;
import com.ixrevan.sns.internal.features.presentation.videoident.presentation.LanguageSelectionFragment;

import kotlin.jvm.functions.Function0;

public final class SwitchInvoker implements Function0 {

   /**
    * Chooses the branch in invoke. Values 0 to 19 name specific classes, and any other value,
    * negative or above 19, reaches the default DocumentDetector branch.
    */
   public final int classId;
   /**
    * Must be an instance of the class that classId names, because each branch casts it. For
    * example, classId 3 with a SupportFragment target throws ClassCastException.
    */
   public final Object target;

   /**
    * The argument order is target first and classId second, the reverse of the field order.
    */
   public SwitchInvoker(Object target, int classId) {
      this.classId = classId;
      this.target = target;
   }

   // Dispatches to the lazy value producer selected by classId.
   @Override
   public final Object invoke() {
      // Each call runs createLazyValue again, and nothing here caches the result, so repeated
      // invokes repeat the creation unless the callee caches.
      switch (this.classId) {
         case 0:
            // Example: classId 0 with a SelfiePreviewFragment target returns
            // SelfiePreviewFragment.createLazyValue(target).
            return SelfiePreviewFragment.createLazyValue((SelfiePreviewFragment)this.target);
         case 1:
            return SNSQuestionnaireFragment.createLazyValue((SNSQuestionnaireFragment)this.target);
         case 2:
            return com.ixrevan.sns.internal.features.presentation.restrictions.RestrictionsFragment.createLazyValue((com.ixrevan.sns.internal.features.presentation.restrictions.RestrictionsFragment)this.target);
         case 3:
            return com.ixrevan.sns.internal.features.presentation.result.ResultFragment.createLazyValue((com.ixrevan.sns.internal.features.presentation.result.ResultFragment)this.target);
         case 4:
            // Case 4 targets the CountdownStore in the status package, not the preview
            // CountdownStore classes, so the fully qualified name matters here.
            return com.ixrevan.sns.internal.features.presentation.status.CountdownStore.createLazyValue((com.ixrevan.sns.internal.features.presentation.status.CountdownStore)this.target);
         case 5:
            return com.ixrevan.sns.internal.features.presentation.support.SupportFragment.createLazyValue((com.ixrevan.sns.internal.features.presentation.support.SupportFragment)this.target);
         case 6:
            return com.ixrevan.sns.internal.features.presentation.verification.VerificationFragment.createLazyValue((com.ixrevan.sns.internal.features.presentation.verification.VerificationFragment)this.target);
         case 7:
            return com.ixrevan.sns.internal.features.presentation.verification2.code.CodeFragment.createLazyValue((com.ixrevan.sns.internal.features.presentation.verification2.code.CodeFragment)this.target);
         case 8:
            return com.ixrevan.sns.internal.features.presentation.verification2.email.EmailFragment.createLazyValue((com.ixrevan.sns.internal.features.presentation.verification2.email.EmailFragment)this.target);
         case 9:
            return VerificationHostFragment.createLazyValue((VerificationHostFragment)this.target);
         case 10:
            return com.ixrevan.sns.internal.features.presentation.verification2.status.VerificationStatusFragment.createLazyValue((com.ixrevan.sns.internal.features.presentation.verification2.status.VerificationStatusFragment)this.target);
         case 11:
            return com.ixrevan.sns.internal.features.presentation.videoident.chat.VideoChatFragment.createLazyValue((com.ixrevan.sns.internal.features.presentation.videoident.chat.VideoChatFragment)this.target);
         case 12:
            return LanguageSelectionFragment.createLazyValue((LanguageSelectionFragment)this.target);
         case 13:
            return com.ixrevan.sns.internal.fingerprint.Fingerprinter.createLazyValue((com.ixrevan.sns.internal.fingerprint.Fingerprinter)this.target);
         case 14:
            return com.ixrevan.sns.internal.fingerprint.infoproviders.CpuInfoProvider.createLazyValue((com.ixrevan.sns.internal.fingerprint.infoproviders.CpuInfoProvider)this.target);
         case 15:
            return com.ixrevan.sns.internal.fingerprint.infoproviders.MemoryInfoProvider.createLazyValue((com.ixrevan.sns.internal.fingerprint.infoproviders.MemoryInfoProvider)this.target);
         case 16:
            return com.ixrevan.sns.internal.fingerprint.infoproviders.OsBuildInfoProvider.createLazyValue((com.ixrevan.sns.internal.fingerprint.infoproviders.OsBuildInfoProvider)this.target);
         case 17:
            return com.ixrevan.sns.internal.fingerprint.infoproviders.SensorInfoProvider.createLazyValue((com.ixrevan.sns.internal.fingerprint.infoproviders.SensorInfoProvider)this.target);
         case 18:
            return com.ixrevan.sns.internal.fingerprint.infoproviders.InputDeviceInfoProvider.createLazyValue((com.ixrevan.sns.internal.fingerprint.infoproviders.InputDeviceInfoProvider)this.target);
         case 19:
            return com.ixrevan.sns.internal.fingerprint.infoproviders.BatteryInfoProvider.createLazyValue((com.ixrevan.sns.internal.fingerprint.infoproviders.BatteryInfoProvider)this.target);
         // Acts as the catch-all. An unexpected classId such as 20 or 99 is treated as a
         // DocumentDetector target, so a mismatched id surfaces as a cast failure rather than a
         // no-match result.
         default:
            return com.ixrevan.sns.internal.ml.docdetector.DocumentDetector.createLazyValue((com.ixrevan.sns.internal.ml.docdetector.DocumentDetector)this.target);
      }
   }
}
