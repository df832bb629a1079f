package com.teldaro.internal.network.requests

/**
 * What a survey history entry records; the names are what goes over the wire.
 */
enum class HistoryActionType {
    surveySeen,
    questionSeen,
    surveyClosed
}
