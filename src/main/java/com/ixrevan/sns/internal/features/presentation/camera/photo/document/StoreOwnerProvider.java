/*
 * Casts the object returned by a DocCaptureProvider to ViewModelStoreOwner. The cast throws
 * ClassCastException if that object is not an owner, and every invoke calls the producer again.
 */
package com.ixrevan.sns.internal.features.presentation.camera.photo.document;

import androidx.lifecycle.ViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import unnamed.zj3;

public final class StoreOwnerProvider extends zj3 implements Function0 {

    public final DocCaptureProvider ownerProducer;

    public StoreOwnerProvider(DocCaptureProvider docCaptureProvider) {
        super(0);
        this.ownerProducer = docCaptureProvider;
    }

    @Override
    public final Object invoke() {
        return (ViewModelStoreOwner) this.ownerProducer.invoke();
    }
}
