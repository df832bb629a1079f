/*
 * An OkHttp interceptor, held as a single object, that forwards each request to the next link in
 * the chain and returns that response unchanged.
 */
package com.teldaro.internal.network.interceptors

import androidx.annotation.Keep
import okhttp3.Interceptor
import okhttp3.Response

@Keep
internal object TestInterceptor : Interceptor {

    var callback: TestInterceptorCallback? = null

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(request)
    }

    @Keep
    interface TestInterceptorCallback {

        fun onApiError(message: String)

        fun onIoError(e: Exception)
    }
}
