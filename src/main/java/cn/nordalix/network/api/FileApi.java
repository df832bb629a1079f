/*
 * Retrofit endpoints for file transfer: doUploadFile posts a multipart form of text fields plus
 * one file part and emits a single upload result, while download fetches any URL as a raw body.
 */
package cn.nordalix.network.api;

import cn.nordalix.network.response.HttpResponse;
import cn.nordalix.network.response.UploadFileResponse;

import io.reactivex.Single;

import java.util.TreeMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

public interface FileApi {

    @Multipart
    @POST("/platform/v1/papi/app_file/upload/")
    Single<HttpResponse<UploadFileResponse>> doUploadFile(@PartMap TreeMap<String, RequestBody> body,
                                                                                     @Part MultipartBody.Part file);

    /**
     * Streaming leaves the body unread so large files can be written out in chunks, as
     * NetUtil.saveToFile does.
     */
    @Streaming
    @GET
    Call<ResponseBody> download(@Url String url);
}
