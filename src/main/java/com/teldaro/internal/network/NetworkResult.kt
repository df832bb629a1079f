package com.teldaro.internal.network

/**
 * The outcome of one call to the survey service.
 */
internal sealed class NetworkResult<out T> {

    data class Success<out T>(val data: T) : NetworkResult<T>()

    /**
     * The server answered with an error status; response holds the error text it sent, if any.
     */
    data class Failure(val code: Int, val response: ErrorResponse?) : NetworkResult<Nothing>() {

        val errorCode: ErrorCode
            get() = if (code >= 500) ErrorCode.SERVER_ERROR else ErrorCode.CLIENT_ERROR

        enum class ErrorCode { SERVER_ERROR, CLIENT_ERROR }
    }

    /**
     * The call did not reach the server or got no answer in time.
     */
    data class IoErrorResult(val error: Throwable) : NetworkResult<Nothing>()

    /**
     * Nothing was sent now (the request was queued).
     */
    object Empty : NetworkResult<Nothing>()

    data class ErrorResponse(val error: String?)
}
