package com.teldaro.internal.network

import java.io.IOException
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import org.json.JSONObject
import retrofit2.HttpException
import retrofit2.Response

/**
 * Runs TeldaRoApi calls and turns their outcome into a NetworkResult. The API is declared in Java,
 * so each block passes the coroutine's continuation as the call's last argument.
 */
internal object RetryHelper {

    /**
     * For calls that return the body: an I/O error or a timeout is tried again, up to retries more
     * times, one second apart.
     */
    suspend fun <T> retry(
        retries: Int = 1,
        timeoutMillis: Long = 10000L,
        block: (Continuation<T>) -> Any?,
    ): NetworkResult<T> {
        var attempt = 0
        while (true) {
            try {
                return NetworkResult.Success(withTimeout(timeoutMillis) { await(block) })
            } catch (e: HttpException) {
                return NetworkResult.Failure(e.code(), errorOf(e.response()))
            } catch (e: Exception) {
                if (e !is IOException && e !is TimeoutCancellationException) throw e
                if (attempt++ >= retries) return NetworkResult.IoErrorResult(e)
                delay(1000L)
            }
        }
    }

    /**
     * For calls that return the whole Response: tried once.
     */
    suspend fun <T> call(block: (Continuation<Response<T>>) -> Any?): NetworkResult<T?> {
        return try {
            val response = await(block)
            if (response.isSuccessful) NetworkResult.Success(response.body())
            else NetworkResult.Failure(response.code(), errorOf(response))
        } catch (e: IOException) {
            NetworkResult.IoErrorResult(e)
        }
    }

    private suspend fun <T> await(block: (Continuation<T>) -> Any?): T =
        suspendCoroutineUninterceptedOrReturn { block(it) }

    private fun errorOf(response: Response<*>?): NetworkResult.ErrorResponse? {
        val body = response?.errorBody()?.string() ?: return null
        return NetworkResult.ErrorResponse(
            try { JSONObject(body).optString("error") } catch (e: Exception) { body }
        )
    }
}
