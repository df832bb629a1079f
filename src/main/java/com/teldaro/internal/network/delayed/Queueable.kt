package com.teldaro.internal.network.delayed

/**
 * A request kept in the DelayedRequestQueue until it can be sent; one subclass per request kind.
 */
internal sealed class Queueable
