/*
 * Static helpers for the network layer. toRequestBodyMap and createFilePart build the two argument
 * kinds of a multipart upload. saveToFile drains a downloaded body to disk while reporting rounded
 * progress through ProgressListener, and generateUniqueId names files saved into a directory.
 * buildUrlWithParams appends query parameters to a URL.
 */
package cn.nordalix.network.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public class NetUtil {

    /**
     * 年月日时分秒毫秒(无下划线) + 4位随机数(9000-9999)
     */
    public static String generateUniqueId() {
        // The timestamp gives 17 digits and the suffix 4, so each id is 21 characters; ids made in
        // the same millisecond differ only by the suffix.
        int pre = new Random().nextInt(1000) + 9000;
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String cur_date = format.format(new Date());
        return cur_date + String.valueOf(pre);
    }

    public static TreeMap<String, RequestBody> toRequestBodyMap(TreeMap<String, String> fieldMap) {
        TreeMap<String, RequestBody> requestBodyMap = new TreeMap<>();
        MediaType type = MediaType.parse("multipart/form-data");
        // The result keeps the TreeMap's sorted key order, and every value becomes a text body
        // typed multipart/form-data.
        for (Map.Entry<String, String> entry : fieldMap.entrySet()) {
            requestBodyMap.put(entry.getKey(), RequestBody.create(type, entry.getValue()));
        }
        return requestBodyMap;
    }

    public static MultipartBody.Part createFilePart(String key, File file) {
        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
        // The part's filename is the file's own name, not its full path.
        MultipartBody.Part filePart = MultipartBody.Part.createFormData(key, file.getName(), fileBody);
        return filePart;
    }

    public static String saveToFile(ResponseBody response, String filePathUrl) throws Exception {
        return saveToFile(response, filePathUrl, null);
    }

    /**
     * A path ending in '/' is treated as a directory that gets a generated file name; any other
     * path is used as the exact target file.
     */
    public static String saveToFile(ResponseBody response, String filePathUrl, ProgressListener progressListener) throws Exception {
        File file;
        if (filePathUrl.endsWith("/")) {
            File pathFile = new File(filePathUrl);
            if (!pathFile.isDirectory()) {
                pathFile.mkdirs();
            }
            String name = generateUniqueId();
            file = new File(pathFile, name);
        } else {
            file = new File(filePathUrl);
            if (!file.exists()) {
                File parentFile = file.getParentFile();
                // Parent directories are created before createNewFile so that call has somewhere
                // to put the file.
                if (parentFile.exists() || parentFile.mkdirs()) {
                    file.createNewFile();
                }
            }
        }
        FileOutputStream fos = new FileOutputStream(file);//将此流写入到指定文件。如果指定文件不存在，则创建，否则将覆盖。
        InputStream is = response.byteStream();//将已下载的字节作为流
        byte[] buff = new byte[100 * 1024];
        int len;
        long current = 0;
        long total = response.contentLength();
        double lastProgress = 0;
        while ((len = is.read(buff)) > 0) {
            fos.write(buff, 0, len);
            current += len;
            // Progress is rounded to two decimals, e.g. 250 of 1000 bytes gives 0.25, so the
            // listener fires only when that hundredth changes, not on every read.
            double instantProgress = new BigDecimal(current / (double) total).setScale(2, RoundingMode.HALF_UP).doubleValue();
            if (progressListener != null && lastProgress != instantProgress) {
                progressListener.onProgress(instantProgress);
            }
            lastProgress = instantProgress;
        }
        if (is != null) {
            is.close();
        }
        fos.close();
        // The final 1 is sent even if the last rounded value was already 1.0, followed by the
        // absolute path of the written file.
        if (progressListener != null) {
            progressListener.onProgress(1);
            progressListener.onComplete(file.getAbsolutePath());
        }
        return file.getAbsolutePath();
    }

    public interface ProgressListener {

        void onProgress(double progress);

        void onComplete(String localPath);
    }

    /**
     * 拼接通过get直接传递的参数
     *
     * @param url
     * @param params, map格式的参数
     * @return 拼接参数后的URL
     */
    public static String buildUrlWithParams(String url, Map<String, String> params) {

        StringBuilder result = new StringBuilder();
        result.append(url);//baseUrl
        StringBuilder builder = new StringBuilder();
        // 判断URL中是否已经包含参数
        if (!url.contains("?")) {
            result.append("?");
        }
        // Keys and values are appended as given, each pair followed by '&'.
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.append(entry.getKey()).append("=")
                    .append(entry.getValue()).append("&");
        }
        // 如果URL以？结尾，直接在末尾拼接参数
        if (result.toString().endsWith("?")) {
            result.append(builder);
        } else {
            //在？号后面拼接
            int qIndex = result.indexOf("?");
            if (qIndex != -1) {
                result.insert(qIndex + 1, builder);
            }

        }
        return result.toString();
    }
}
