package com.teldaro.internal.network

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.work.WorkManager
import com.squareup.moshi.Moshi
import com.teldaro.internal.network.delayed.DelayedRequestQueue
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * The SDK's settings and its session with the survey service: the environment, the visitor's
 * token and id, the Retrofit API and the queue of requests to send later. initialize builds the
 * API for host.
 */
internal object Defaults {

    /**
     * The survey service; a setting, so that a run can point it at another server.
     */
    var host = "https://api.teldaro.example/"

    var environmentId: String? = null
    var token: String? = null
    var visitorId: String? = null
    val visitorIdString: String?
        get() = visitorId
    private var locale: String? = null

    val userAgent: String
        get() = "TeldaRo-Android/" + Build.VERSION.RELEASE

    lateinit var api: TeldaRoApi
    private var queue: DelayedRequestQueue? = null
    private var preferences: SharedPreferences? = null

    fun queue(): DelayedRequestQueue? = queue

    fun initialize(context: Context) {
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request()
            val builder = request.newBuilder()
                .removeHeader("No-Authentication")
                .removeHeader("Delayed-Authentication")
                .header("User-Agent", userAgent)
            // Requests marked with neither header carry the visitor's token; the marked ones carry
            // their own Authorization or none.
            if (request.header("No-Authentication") == null && request.header("Delayed-Authentication") == null) {
                token?.let { builder.header("Authorization", it) }
            }
            chain.proceed(builder.build())
        }.build()
        api = Retrofit.Builder()
            .baseUrl(host)
            .client(client)
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .build()
            .create(TeldaRoApi::class.java)
        queue = DelayedRequestQueue(context, WorkManager.getInstance(context))
    }

    fun setPreferences(context: Context) {
        preferences = context.getSharedPreferences("teldaro_settings", Context.MODE_PRIVATE)
    }

    fun loadSettings(context: Context) {
        locale = preferences?.getString("locale", null)
    }

    fun setLocale(locale: String) {
        this.locale = locale
        preferences?.edit()?.putString("locale", locale)?.apply()
    }

    fun setVisitor(token: String?, visitorId: String?) {
        this.token = token
        this.visitorId = visitorId
    }

    fun clear() {
        token = null
        visitorId = null
    }
}
