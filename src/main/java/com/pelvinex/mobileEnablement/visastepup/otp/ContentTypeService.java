/*
 * Fetches the content type of a URL through the data provider inherited from BaseService. The
 * caller's Continuation is forwarded, so the call is used like a Kotlin suspend function. The
 * returned Object is whatever the provider's getContentType returns for that continuation.
 */
package com.pelvinex.mobileEnablement.visastepup.otp;

import com.pelvinex.mobileEnablement.service.BaseService;
import com.pelvinex.mobileEnablement.service.EnvironmentConfiguration;
import com.pelvinex.mobileFoundation.dataProvider.Endpoint;
import com.pelvinex.mobileFoundation.dataProvider.HttpConfiguration;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ContentTypeService extends BaseService {
   public ContentTypeService(@NotNull EnvironmentConfiguration environmentConfiguration, @NotNull HttpConfiguration httpConfiguration) {
      super(environmentConfiguration, httpConfiguration);
   }

   @Nullable
   public final Object fetchContentType(@NotNull String url, @NotNull Continuation<? super String> continuation) {
      // A new Endpoint wraps the given URL on each call.
      return this.getDataProvider().getContentType(new Endpoint(url), continuation);
   }
}
