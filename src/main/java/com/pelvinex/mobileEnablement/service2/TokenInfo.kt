package com.pelvinex.mobileEnablement.service2

/** Who an access token was issued to. */
enum class TokenInfo {
    DEVICE,
}
