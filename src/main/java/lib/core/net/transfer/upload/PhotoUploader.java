/*
 * start() walks the files in order on the caller's thread, and for each calls upload, which checks
 * the host and the file, builds the form, and runs the request while storing it as currentCall so
 * cancel() can abort it. A request is judged in two steps: first the HTTP status, then the JSON
 * answer in checkResult. Any IOException or RuntimeException fails only that file, and the loop
 * goes on to the next.
 */
package lib.core.net.transfer.upload;

import cn.nordalix.network.entity.FileUploadInfo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Uploads a list of files, one after the other, to the host's file upload endpoint as multipart
 * forms (the file, its md5 and the token), and reports each file and the end to the callback.
 * {@link #start()} blocks until the batch is done; {@link #cancel()} stops it from another thread.
 */
public class PhotoUploader {

    /**
     * A host ending in "/" loses that slash before this path is added, so the two never join as a
     * double slash.
     */
    static final String UPLOAD_PATH = "/platform/v1/papi/app_file/upload/";

    private String host;
    private String token;
    private String userIdKey;
    private OkHttpClient httpClient;
    private PhotoUploadCallback callback;
    private List<FileUploadInfo> fileList = Collections.emptyList();
    /**
     * Both volatile because cancel() runs on another thread; currentCall is set only while a
     * request runs, and is null between files.
     */
    private volatile boolean cancelled;
    private volatile Call currentCall;

    public PhotoUploader setHost(String host) {
        this.host = host;
        return this;
    }

    public PhotoUploader setToken(String token) {
        this.token = token;
        return this;
    }

    public PhotoUploader setUserIdKey(String userIdKey) {
        this.userIdKey = userIdKey;
        return this;
    }

    public PhotoUploader setHttpClient(OkHttpClient httpClient) {
        this.httpClient = httpClient;
        return this;
    }

    public PhotoUploader setCallback(PhotoUploadCallback callback) {
        this.callback = callback;
        return this;
    }

    public PhotoUploader setFileList(List<FileUploadInfo> fileList) {
        // Copied, so later changes to the caller's list do not change the batch; null becomes an
        // empty list.
        this.fileList = fileList == null ? Collections.<FileUploadInfo>emptyList() : new ArrayList<>(fileList);
        return this;
    }

    public PhotoUploader build() {
        return this;
    }

    public void cancel() {
        cancelled = true;
        // Read once into a local, since the uploading thread may set the field to null between the
        // check and the cancel.
        Call call = currentCall;
        if (call != null) {
            call.cancel();
        }
    }

    public void start() {
        PhotoUploadCallback cb = callback != null ? callback : new PhotoUploadCallback() {
        };
        // Without a client set, each start() creates a new OkHttpClient.
        OkHttpClient client = httpClient != null ? httpClient : new OkHttpClient();
        List<String> uploaded = new ArrayList<>();
        cb.onProgress(fileList.size());
        for (FileUploadInfo info : fileList) {
            // Files after a cancel are neither uploaded nor reported as failed; they are only
            // missing from the list given to onComplete.
            if (cancelled) {
                break;
            }
            try {
                upload(client, info);
                uploaded.add(info.getMd5());
                cb.onSuccess(info.getMd5());
            } catch (IOException | RuntimeException e) {
                // A failed file is reported and the batch goes on; only cancel stops it early.
                cb.onFailure(info.getMd5(), e);
            }
        }
        // E.g. 4 files with 1 failing give 3 md5s and false; a cancel gives false even when every
        // file got through.
        cb.onComplete(!cancelled && uploaded.size() == fileList.size(), uploaded);
    }

    private void upload(OkHttpClient client, FileUploadInfo info) throws IOException {
        // Checked per file, so a missing host fails each file in turn with the same message.
        if (host == null || host.isEmpty()) {
            throw new IOException("no upload host");
        }
        File file = new File(info.getPath());
        // A missing path or a directory fails before any request is made.
        if (!file.isFile()) {
            throw new IOException("no file at " + info.getPath());
        }
        MultipartBody.Builder form = new MultipartBody.Builder().setType(MultipartBody.FORM);
        form.addFormDataPart("md5", info.getMd5());
        // The token and user_id_key parts are added only when set; md5 and file are always sent.
        if (token != null) {
            form.addFormDataPart("token", token);
        }
        if (userIdKey != null) {
            form.addFormDataPart("user_id_key", userIdKey);
        }
        form.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse("application/octet-stream"), file));
        String base = host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
        Call call = client.newCall(new Request.Builder().url(base + UPLOAD_PATH).post(form.build()).build());
        // Set before execute so that a cancel() during the request can abort it; the finally
        // clears it after each file.
        currentCall = call;
        try (Response response = call.execute()) {
            ResponseBody body = response.body();
            // A missing body is read as an empty text and left to checkResult to judge once the
            // status is good.
            String text = body == null ? "" : body.string();
            if (!response.isSuccessful()) {
                // E.g. a 500 answer fails the file with "HTTP 500", whatever the body said.
                throw new IOException("HTTP " + response.code());
            }
            checkResult(text);
        } finally {
            currentCall = null;
        }
    }

    /**
     * The server answers {"result": 0, ...} on success; any other result, or an answer that is no JSON object, is a
     * failure.
     */
    private static void checkResult(String text) throws IOException {
        JsonElement json;
        try {
            json = JsonParser.parseString(text);
        } catch (RuntimeException e) {
            // Parse errors are rethrown as IOException carrying the raw answer.
            throw new IOException("unreadable answer: " + text, e);
        }
        if (!json.isJsonObject()) {
            throw new IOException("unreadable answer: " + text);
        }
        JsonObject object = json.getAsJsonObject();
        // An answer with no "result" passes; {"result":3,"message":"x"} fails with "upload
        // refused: 3 x"; a result that is not a number makes Gson throw a runtime exception, which
        // start() counts as this file's failure.
        if (object.has("result") && object.get("result").getAsInt() != 0) {
            String message = object.has("message") ? object.get("message").getAsString() : "";
            throw new IOException("upload refused: " + object.get("result").getAsInt() + " " + message);
        }
    }
}
