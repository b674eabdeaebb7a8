/*
 * One Function1 class stands in for many one-argument callbacks. Each instance holds two captured
 * objects and a kind code fixed at construction. invoke switches on the kind, casts the captured
 * objects and the argument to the types that branch expects, and either acts inline or forwards
 * all three to a static helper. A wrong pairing of kind and captured types shows up only as a
 * ClassCastException when invoke runs, not at construction.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.webkit.JsPromptResult;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Transformations;

import com.google.android.material.textfield.TextInputLayout;
import com.ixrevan.sns.core.presentation.form.viewadapter.B;
import com.ixrevan.sns.core.widget.SNSApplicantDataFieldView;
import com.ixrevan.sns.core.widget.SNSLabeledCheckBox;
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataBoolFieldView;
import com.ixrevan.sns.core.widget.applicantData.SNSApplicantDataMutilselectFieldView;
import com.ixrevan.sns.databinding.L;
import com.ixrevan.sns.databinding.O;
import com.ixrevan.sns.internal.core.presentation.form.model.C;
import com.ixrevan.sns.internal.core.presentation.form.model.K;
import com.ixrevan.sns.internal.core.presentation.form.model.Z;
import com.ixrevan.sns.internal.features.presentation.prooface.session.N;
import com.ixrevan.sns.internal.features.presentation.sumsubid.Q0;
import com.ixrevan.sns.internal.features.presentation.sumsubid.S0;
import com.ixrevan.sns.internal.features.presentation.sumsubid.T0;
import com.ixrevan.sns.internal.features.presentation.videoident.presentation.SNSVideoIdentFragment;
import com.ixrevan.sns.internal.features.presentation.videoident.presentation.SNSVideoIdentViewModel;

import io.flutter.plugins.localauth.AuthResult;
import io.flutter.plugins.localauth.LocalAuthPlugin;
import io.flutter.plugins.webviewflutter.ResultCompat;
import io.flutter.plugins.webviewflutter.WebChromeClientProxyApi;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.CoroutineScope;

public final class LambdaDispatcher implements Function1 {
    /**
     * The type of first and second depends on kind and is checked only by the casts in invoke.
     */
    public final Object first;
    public final Object second;
    /**
     * Not validated: every value other than 0 through 24, negatives included, takes the default
     * branch.
     */
    public final int kind;

    public LambdaDispatcher(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // The Throwable argument is cast but unused. Whatever it holds, the branch removes
                // every pending post of the captured runnable from the holder's handler.
                CoroutineContextHolder coroutineContextHolder = (CoroutineContextHolder) this.first;
                DispatchingRunnable dispatchingRunnable = (DispatchingRunnable) this.second;
                Throwable th = (Throwable) obj;
                coroutineContextHolder.handler.removeCallbacks(dispatchingRunnable);
                return Unit.INSTANCE;
            case 1:
                // Forwards the plugin, the continuation and the AuthResult argument to the
                // plugin's static helper, returning its result.
                return LocalAuthPlugin.a((LocalAuthPlugin) this.first, (Continuation) this.second, (AuthResult) obj);
            case 2:
                DescriptorProvider descriptorProvider = (DescriptorProvider) this.first;
                DescriptorProvider descriptorProvider2 = (DescriptorProvider) this.second;
                ElementRegistry registry = (ElementRegistry) obj;
                // getClass() throws NullPointerException on a null registry before anything is
                // registered.
                registry.getClass();
                // The first provider supplies the "key" descriptor and the second the "value" one,
                // so swapping the captured objects swaps which name each descriptor gets.
                ElementRegistry.register(registry, "key", descriptorProvider.getDescriptor());
                ElementRegistry.register(registry, "value", descriptorProvider2.getDescriptor());
                return Unit.INSTANCE;
            case 3:
                RecorderErrorHandler recorderErrorHandler = (RecorderErrorHandler) this.first;
                MethodResult methodResult = (MethodResult) this.second;
                // The argument is a boxed kotlin Result. unbox_impl yields the raw value, and
                // exceptionOrNull_impl returns the failure's Throwable, or null on success.
                Object value = ((Result) obj).unbox_impl();
                Throwable error = Result.exceptionOrNull_impl(value);
                // A success needs nothing beyond the cast to Unit.
                if (error == null) {
                    Unit unit = (Unit) value;
                } else {
                    // On failure, the share state is flagged handled and its pending entry cleared
                    // before the error is reported. methodResult.error then receives "Share
                    // failed", the exception's message and the exception itself.
                    ShareState shareState = (ShareState) recorderErrorHandler.shareState;
                    shareState.handled.set(true);
                    shareState.pending = null;
                    methodResult.error("Share failed", error.getMessage(), error);
                }
                return Unit.INSTANCE;
            case 4:
                StreamSink streamSink = (StreamSink) this.first;
                CompletionCallback2 completionCallback2 = (CompletionCallback2) this.second;
                // The value always goes to the sink first. The completion callback is optional and
                // receives the same value afterwards, so a null second skips only the callback.
                streamSink.emit(obj);
                if (completionCallback2 != null) {
                    completionCallback2.complete(obj);
                }
                return Unit.INSTANCE;
            case 5:
                // The captured Throwable is passed as the second argument and the incoming one as
                // the third.
                return ExceptionMerger.merge((ExceptionMerger) this.first, (Throwable) this.second, (Throwable) obj);
            case 6:
                // Kinds 6 to 8 pass the mediator, its captured function or holder, and the new
                // value to Transformations helpers b, d and c respectively.
                return Transformations.b((MediatorLiveData) this.first, (Function1) this.second, obj);
            case 7:
                return Transformations.d((MediatorLiveData) this.first, (ValueHolder) this.second, obj);
            case 8:
                return Transformations.c((MediatorLiveData) this.first, (SourceFunction) this.second, obj);
            case 9:
                // Pairs the captured JsPromptResult with the incoming ResultCompat for the
                // client's helper j.
                return WebChromeClientProxyApi.WebChromeClientImpl.j((WebChromeClientProxyApi.WebChromeClientImpl) this.first, (JsPromptResult) this.second, (ResultCompat) obj);
            case 10:
                // Kinds 10 to 22 only cast and forward: each passes first, second and the
                // argument, in that order, to a static helper and returns its result.
                return B.a((B) this.first, (Z) this.second, (String) obj);
            case 11:
                return com.ixrevan.sns.core.presentation.form.viewadapter.l.a((com.ixrevan.sns.core.presentation.form.viewadapter.l) this.first, (C) this.second, (String) obj);
            case 12:
                return com.ixrevan.sns.core.presentation.form.viewadapter.o.a((com.ixrevan.sns.core.presentation.form.viewadapter.o) this.first, (com.ixrevan.sns.internal.core.presentation.form.model.e0) this.second, (String) obj);
            case 13:
                return com.ixrevan.sns.core.presentation.form.viewadapter.t.a((com.ixrevan.sns.core.presentation.form.viewadapter.t) this.first, (K) this.second, (String) obj);
            case 14:
                return SNSApplicantDataFieldView.f((TextInputLayout) this.first, (SNSApplicantDataFieldView) this.second, (String) obj);
            case 15:
                return SNSApplicantDataBoolFieldView.d((SNSApplicantDataBoolFieldView) this.first, (Function1) this.second, (Boolean) obj);
            case 16:
                return SNSApplicantDataMutilselectFieldView.g((SNSApplicantDataMutilselectFieldView) this.first, (SNSLabeledCheckBox) this.second, (Boolean) obj);
            case 17:
                return com.ixrevan.sns.internal.core.presentation.common.a_2.a((com.ixrevan.sns.internal.core.presentation.common.a_2) this.first, (View) this.second, (com.ixrevan.sns.internal.features.data.repository.dynamic.l) obj);
            case 18:
                return com.ixrevan.sns.internal.features.presentation.prooface.k0.a((com.ixrevan.sns.internal.features.presentation.prooface.k0) this.first, (Function0) this.second, (com.ixrevan.sns.internal.core.domain.facedetector.n) obj);
            case 19:
                return N.a((N) this.first, (Function0) this.second, (com.ixrevan.sns.internal.core.domain.facedetector.n) obj);
            case 20:
                return com.ixrevan.sns.internal.features.presentation.sumsubid.ui.i.a((T0) this.first, (com.ixrevan.sns.internal.features.presentation.sumsubid.ui.i) this.second, (O) obj);
            case 21:
                return com.ixrevan.sns.internal.features.presentation.sumsubid.ui.i.a((Q0) this.first, (com.ixrevan.sns.internal.features.presentation.sumsubid.ui.i) this.second, (L) obj);
            case 22:
                return com.ixrevan.sns.internal.features.presentation.sumsubid.ui.i.a((S0) this.first, (com.ixrevan.sns.internal.features.presentation.sumsubid.ui.i) this.second, (com.ixrevan.sns.databinding.N) obj);
            case 23:
                // The Boolean argument goes last, after the captured Context and fragment.
                return SNSVideoIdentFragment.R((Context) this.first, (SNSVideoIdentFragment) this.second, (Boolean) obj);
            case 24:
                // Passes the view model, its captured ValueHolder and the incoming Throwable.
                return SNSVideoIdentViewModel.c((SNSVideoIdentViewModel) this.first, (ValueHolder) this.second, (Throwable) obj);
            default:
                // Also reached by every unlisted kind, so an unexpected kind fails here at the
                // cast of first.
                return com.ixrevan.sns.internal.ml.core.h.a((com.ixrevan.sns.internal.ml.core.h) this.first, (Function0) this.second, (CoroutineScope) obj);
        }
    }
}
