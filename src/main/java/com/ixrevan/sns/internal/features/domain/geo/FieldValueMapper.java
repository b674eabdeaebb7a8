/*
 * Pairs each identity field with its value from a key-to-value map, one result per field, in input
 * order.
 */
package com.ixrevan.sns.internal.features.domain.geo;

import com.ixrevan.sns.internal.features.data.model.common.FieldIdentifier;
import com.ixrevan.sns.internal.features.data.model.common.IdentityField;
import com.ixrevan.sns.internal.features.data.model.common.IdentityFieldValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.text.StringsKt;

import unnamed.mo0;

public abstract class FieldValueMapper {
    public static final ArrayList mapFieldValues(List list, Map map) {
        ArrayList arrayList = new ArrayList(mo0.k(list, 10));
        for (IdentityField identityField : (List<IdentityField>) list) {
            FieldIdentifier identifier = identityField.identifier;
            // A field without an identifier looks up the null key.
            Object value = map.get(identifier != null ? identifier.getKey() : null);
            // A value that is not a String is treated as absent and gives null text.
            String text = value instanceof String ? (String) value : null;
            // The flag is true only when text is non-null and StringsKt.D(text) returns false, so
            // a missing or non-string value always gives false.
            arrayList.add(new IdentityFieldValue(identityField, text, !(text == null || StringsKt.D(text))));
        }
        return arrayList;
    }
}
