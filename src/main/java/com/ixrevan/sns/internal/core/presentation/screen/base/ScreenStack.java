/*
 * Keeps a navigation stack of Parcelable screens in a SavedStateHandle under the key
 * "screenStack", starting from an empty list, and exposes the same key as stackFlow. Every
 * mutation goes through update, which reads the current list, applies a function and writes the
 * result back through the handle, so stackFlow emits it. The static helpers build result lists
 * from a screen and a given list.
 */
package com.ixrevan.sns.internal.core.presentation.screen.base;

import android.os.Parcelable;

import androidx.lifecycle.SavedStateHandle;

import com.ixrevan.sns.core.ListOperation;
import com.ixrevan.sns.internal.core.presentation.android.PropertyReferences;
import com.ixrevan.sns.internal.core.presentation.screen.navigation.ScreenRef;
import com.ixrevan.sns.internal.core.presentation.screen.navigation.ScreenTarget;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

import unnamed.EmptyList;
import unnamed.PropertyRef;
import unnamed.StateStream;

public final class ScreenStack {
    public static final PropertyRef[] delegatedProperties = {PropertyReferences.mutableProperty(ScreenStack.class,
            "screens", "getScreens()Ljava/util/List;", 0)};
    public final StateProperty screensState;
    public final StateStream stackFlow;

    public ScreenStack(SavedStateHandle savedStateHandle) {
        EmptyList emptyScreens;
        screensState = new StateProperty(savedStateHandle, "screenStack", emptyScreens = EmptyList.INSTANCE, false);
        stackFlow = savedStateHandle.getStateFlow("screenStack", emptyScreens);
    }

    public static final List withReplacedTop(Parcelable screen, List screens) {
        // An empty stack has no top entry to drop, so the result is built from the new screen
        // alone.
        if (screens.isEmpty()) {
            return kotlin.collections.a_2.b(screen);
        }
        return CollectionsKt.L(screen, CollectionsKt.A(screens));
    }

    public final void update(Function1 updateScreens) {
        // The function receives the current list, and its return value replaces the stored stack
        // as a whole.
        List screens = (List) updateScreens.invoke(getScreens());
        StateProperty screensState = this.screensState;
        screensState.handle.set(screensState.key, screens);
    }

    public final void popCurrent() {
        // When CollectionsKt.K returns null for the current stack, the method returns before
        // update, so nothing is written.
        if ((Parcelable) CollectionsKt.K(getScreens()) == null) {
            return;
        }
        update(new ListOperation(15));
    }

    public static final List withPushed(Parcelable screen, List screens) {
        return CollectionsKt.L(screen, screens);
    }

    public static final List withoutTop(List screens) {
        return CollectionsKt.A(screens);
    }

    public final void push(ScreenTarget screen) {
        update(new ScreenStackUpdate(screen, 0));
    }

    public final void replaceTop(ScreenTarget screen) {
        update(new ScreenStackUpdate(screen, 2));
    }

    // Keeps the stack up to the given screen, or only that screen if it is not in the stack
    public static final List truncatedTo(Parcelable screen, List screens) {
        // Matching uses equals on the screen. For example, B in [A, B, C] sits at index 1, which
        // becomes the count 2 passed on.
        int index = screens.indexOf(screen);
        if (index == -1) {
            return kotlin.collections.a_2.b(screen);
        }
        index++;
        return CollectionsKt.S(screens, index);
    }

    public final void replace(ScreenRef screen) {
        update(new ScreenStackUpdate(screen, 1));
    }

    public final List getScreens() {
        StateProperty screensState = this.screensState;
        return (List) screensState.getValue();
    }
}
