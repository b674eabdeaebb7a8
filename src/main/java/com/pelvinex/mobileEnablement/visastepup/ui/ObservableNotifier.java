/*
 * publish marks the Observable changed, sends the value to its observers, then clears the flag.
 */
package com.pelvinex.mobileEnablement.visastepup.ui;

import java.util.Observable;

public final class ObservableNotifier<T> extends Observable {
    public final void publish(T t) {
        setChanged();
        notifyObservers(t);
        clearChanged();
    }
}
