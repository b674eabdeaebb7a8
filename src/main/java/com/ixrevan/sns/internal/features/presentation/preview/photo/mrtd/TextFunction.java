/*
 * Bound function reference to TextResolver.getText: the resolver is stored as the receiver, and
 * invoke casts its single argument to String and returns the resolved text.
 */
package com.ixrevan.sns.internal.features.presentation.preview.photo.mrtd;

import com.ixrevan.sns.internal.features.data.repository.dynamic.TextResolver;

import kotlin.jvm.functions.Function1;

import unnamed.FunctionReferenceBase;

public final class TextFunction extends FunctionReferenceBase implements Function1 {
    public TextFunction(Object textResolver) {
        super(1, textResolver, TextResolver.class, "getText", "getText(Ljava/lang/String;)Ljava/lang/String;", 0);
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return ((TextResolver) this.receiver).getText((String) obj);
    }
}
