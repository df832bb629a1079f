/*
 * Builds the API interface once, on the first instance() call, from an HttpFacade fixed to one
 * base host, and keeps it in the companion object beside the single service instance. Each method
 * sends a GET to the full URL it is given and blocks until the response body is parsed.
 */
package cn.nordalix.photo.ui.http

import framework.base.http.HttpFacade
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Url

class PhotoHttpService private constructor() {

    companion object {
        const val QI_NIU_IMAGE_INFO_INDICATOR = "imageInfo"
        private lateinit var api: PhotoApi

        private var _instance: PhotoHttpService? = null
        fun instance(): PhotoHttpService {
            if (_instance == null) {
                val retro = HttpFacade("https://media.example/")
                api = retro.create(PhotoApi::class.java)
                _instance = PhotoHttpService()
            }
            return _instance!!
        }
    }

    interface PhotoApi {
        @GET
        fun doGetQiNiuExif(@Url
                           apiInterface: String): Call<QiniuExif>

        @GET
        fun doGetQiNiuImageInfo(@Url
                                apiInterface: String): Call<QiNiuImageInfoResponse>

    }

    fun applyExifFromQiNiu(url: String): QiniuExif? {
        // execute() runs the request on the calling thread, so callers must be off the Android
        // main thread; body() is null for a non-success response.
        return api.doGetQiNiuExif(url).execute().body()
    }

    fun applyImageInfoFromQiNiu(url: String): QiNiuImageInfoResponse? {
        return api.doGetQiNiuImageInfo(url).execute().body()
    }

}
