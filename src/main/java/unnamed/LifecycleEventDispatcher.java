/*
 * Forwards lifecycle events to one of three handlers, chosen by an integer kind that is fixed at
 * construction. The receiver, holder and action fields are stored untyped and cast only when an
 * event arrives. The caller that builds an instance must therefore pair each kind with objects of
 * the matching types, or dispatch fails with a ClassCastException.
 */
package unnamed;

import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.compose.LifecycleEffectKt;
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope;
import androidx.lifecycle.compose.LifecycleStartStopEffectScope;

import java.io.Serializable;

import kotlin.jvm.functions.Function1;

public final class LifecycleEventDispatcher implements LifecycleEventObserver {
    public final int kind;
    public final Object receiver;
    public final Serializable holder;
    public final Object action;

    public LifecycleEventDispatcher(Object receiver, Serializable holder, Object action, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.holder = holder;
        this.action = action;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        int i = this.kind;
        Object action = this.action;
        Serializable serializable = this.holder;
        Object receiver = this.receiver;
        switch (i) {
            // Kinds 0 and 1 both cast the holder to BatchHolder and the action to Function1. They
            // pass these, with the owner and event, to the start/stop and the resume/pause effect
            // handlers respectively.
            case 0:
                LifecycleEffectKt.j((LifecycleStartStopEffectScope) receiver, (BatchHolder) serializable, (Function1) action, lifecycleOwner, event);
                return;
            case 1:
                LifecycleEffectKt.r((LifecycleResumePauseEffectScope) receiver, (BatchHolder) serializable, (Function1) action, lifecycleOwner, event);
                return;
            // Every kind other than 0 or 1 lands here, not only 2. The holder is read as a
            // Lifecycle.State, and the owner is not passed on.
            default:
                MenuHostHelper.a((MenuHostHelper) receiver, (Lifecycle.State) serializable, (MenuProvider) action, event);
                return;
        }
    }
}
