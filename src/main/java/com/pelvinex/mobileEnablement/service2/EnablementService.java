/*
 * Contract for a service that holds an optional AccessToken session and an optional token string.
 * It builds query strings from path, method, body and optional query and header parts. It converts
 * JSON to objects of a reflective Type, serializes payloads, wraps bodies into Content, and
 * reports a timeout in milliseconds.
 */
package com.pelvinex.mobileEnablement.service2;

import com.pelvinex.mobileFoundation.dataProvider.Content;

import java.lang.reflect.Type;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EnablementService {
    @Nullable
    AccessToken getSession();

    @NotNull
    String buildQuery(
            @NotNull String path,
            @NotNull String method,
            @NotNull String body,
            @Nullable String query,
            @Nullable String header
    );

    <T> T fromJson(
            @NotNull String json,
            @NotNull Type returnType
    );

    @NotNull
    String serialize(@NotNull Object payload);

    @NotNull
    Content decodeContent(
            @NotNull Object body
    );

    long getTimeoutMillis();

    @NotNull
    Content encodeContent(
            @NotNull Object body
    );

    @Nullable
    String getToken();

    @NotNull
    Content buildContent(@NotNull Object body);

    /**
     * Accepts null, so the session can be cleared, which is why getSession is also nullable.
     */
    void setSession(@Nullable AccessToken session);
}
