/*
 * Declares the document service's HTTP endpoints. They cover service settings, parent share roots,
 * incremental file, extend-resource and mark updates, preview and download URLs, and mark change
 * upload. Every call takes a TreeMap of string parameters: the GET calls send it as the query, and
 * the two POST calls send it as form fields. The two URL lookups return Observable and all others
 * return Single. Every result is still wrapped in HttpResponse for the caller to unwrap.
 */
package cn.nordalix.document.biz.sync.api

import cn.nordalix.document.entity.response.ExtendResourceUpdatesResponse
import cn.nordalix.document.entity.response.ExtendResourceUrlResponse
import cn.nordalix.document.entity.response.FilePreviewUrlResponse
import cn.nordalix.document.entity.response.FileResourceUrlResponse
import cn.nordalix.document.entity.response.FileUpdatesResponse
import cn.nordalix.document.entity.response.MarkUpdatesResponse
import cn.nordalix.document.entity.response.ParentShareRootResponse
import cn.nordalix.document.entity.response.SettingListResponse
import cn.nordalix.network.response.BaseBizResponse
import cn.nordalix.network.response.HttpResponse

import io.reactivex.Observable
import io.reactivex.Single

import java.util.TreeMap

import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Internal, so only code in this module can call it. Each path here is repeated as a plain string
 * in the RequestPortBO that DocumentRequestManager builds, so a path change must be made in both
 * places.
 */
internal interface DocumentApi {

    /**
     * 读取文档服务配置
     */
    @GET("/op_docs/v1/papi/setting/list/")
    fun doGetSettingList(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<SettingListResponse>>

    /**
     * 获取父级项目共享文件夹
     */
    @GET("/op_docs/v1/papi/file/parent_share_root/")
    fun doGetParentShareRoot(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<ParentShareRootResponse>>

    /**
     * 文件更新
     */
    @GET("/op_docs/v1/papi/file/updates_v2/")
    fun doGetFileUpdates(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<FileUpdatesResponse>>

    /**
     * 获取文件扩展资源下载地址
     */
    @GET("/op_docs/v1/papi/file/extend_resource_download_url/")
    fun doGetExtendResourceDownloadUrl(@QueryMap params: TreeMap<String, String>): Observable<HttpResponse<ExtendResourceUrlResponse>>

    /**
     * 获取文件扩展资源更新
     */
    @GET("/op_docs/v1/papi/file/extend_resource_updates/")
    fun doGetExtendResourceUpdates(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<ExtendResourceUpdatesResponse>>

    /**
     * 获取文件预览 URL
     */
    @GET("/op_docs/v1/papi/file/preview_url/")
    fun doGetFilePreviewUrl(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<FilePreviewUrlResponse>>

    /**
     * 获取文件下载地址
     */
    @FormUrlEncoded
    @POST("/op_docs/v1/papi/file/download/")
    fun doGetFileResourceUrl(@FieldMap params: TreeMap<String, String>): Observable<HttpResponse<FileResourceUrlResponse>>

    /**
     * 获取备注更新
     */
    @GET("/op_docs/v1/papi/mark/updates/")
    fun doGetMarkUpdates(@QueryMap params: TreeMap<String, String>): Single<HttpResponse<MarkUpdatesResponse>>

    /**
     * 上传备注更新
     */
    @FormUrlEncoded
    @POST("/op_docs/v1/papi/mark/change/")
    fun doReportMarkChange(@FieldMap params: TreeMap<String, String>): Single<HttpResponse<BaseBizResponse>>
}
