/*
 * Single-method callback that receives a PlayIntegrityRequestConfig as its result.
 */
package com.pelvinex.network.listeners;

import com.pelvinex.security.model.PlayIntegrityRequestConfig;

import org.jetbrains.annotations.NotNull;

public interface ResultCallback {
    void onResult(@NotNull PlayIntegrityRequestConfig result);
}
