package com.teldaro.internal.network.responses

/**
 * Why the SDK is disabled: no connection, no local storage, or an error the server or the SDK
 * reported. The server's config names it in its "disabled" field.
 */
enum class ConnectivityState {
    connectivity,
    storage,
    local
}

typealias Disabled = ConnectivityState
