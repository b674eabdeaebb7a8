/*
 * Gson TypeToken for Object; postVerification passes its getType when posting.
 */
package com.pelvinex.integrity.google;

import com.google.gson.reflect.TypeToken;

public final class IntegrityResultType extends TypeToken<Object> {
}
