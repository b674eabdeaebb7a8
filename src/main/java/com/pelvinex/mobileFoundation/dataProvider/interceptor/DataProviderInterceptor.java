/*
 * Answers every OkHttp request locally instead of passing it on, since intercept never calls
 * chain.proceed. The request's URL, method, headers and body are copied into an OfflineRequest and
 * handed to the OfflineHandler. Its OfflineResponse is then rebuilt into the Response the caller
 * receives.
 */
package com.pelvinex.mobileFoundation.dataProvider.interceptor;

import com.pelvinex.mobileFoundation.dataProvider.offline.OfflineHandler;
import com.pelvinex.mobileFoundation.dataProvider.offline.OfflineRequest;
import com.pelvinex.mobileFoundation.dataProvider.offline.OfflineResponse;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

public final class DataProviderInterceptor implements Interceptor {
    @NotNull
    private final OfflineHandler provider;

    public DataProviderInterceptor(@NotNull OfflineHandler provider) {
        this.provider = provider;
    }

    @Override
    @NotNull
    public Response intercept(@NotNull Chain chain) {
        Request request = chain.request();
        OfflineRequest dataRequest = new OfflineRequest(request.url().toString(), request.method(), ClientFactory.INSTANCE.toDataHeaders(request.headers()), ClientFactory.INSTANCE.requestBody(request));
        OfflineResponse response = this.provider.handle(dataRequest);
        // Protocol and an empty message are set because Response.Builder.build rejects a response
        // without them. The code, headers and body type all come from the handler, and a type that
        // MediaType.parse cannot read gives a body with no media type.
        Response build = new Response.Builder().body(ResponseBody.Companion.create(MediaType.Companion.parse(response.getContent().getType()), response.getContent().getBody())).request(request).protocol(Protocol.HTTP_2).headers(ClientFactory.INSTANCE.toOkHeaders(response.getHeaders())).message("").code(response.getCode()).build();
        return build;
    }
}
