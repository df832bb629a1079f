/*
 * Downloads an image from a URL on a background pool, decodes it into a Bitmap and writes it as a
 * JPEG into a Download folder on external storage. When the write succeeds, it logs the path and
 * posts a toast with that path to the main thread. One fixed pool of 20 threads is created per
 * instance and shared by every downloadImage call. After shutdown the pool refuses new tasks, so a
 * later downloadImage call makes execute throw RejectedExecutionException.
 */
package cn.nordalix.widget.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.nordalix.util.common.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageDownloader {
    /**
     * Created in the constructor and used for the object's whole life; shutdown is the only place
     * that stops it.
     */
    private ExecutorService executor;

    public ImageDownloader() {
        // 创建线程池，最大线程数为20
        executor = Executors.newFixedThreadPool(20);
    }

    /**
     * 存储图片
     *
     * @param url
     */
    public void downloadImage(Context context, final String url) {
        // Download, decode and save run on a pool thread; the toast is posted to the main thread. Any exception is printed and
        // swallowed, so the caller never learns that a download failed.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // 获取URL对象
                    URL imageUrl = new URL(url);
                    // 获取HttpURLConnection对象
                    HttpURLConnection conn = (HttpURLConnection) imageUrl.openConnection();
                    // 设置允许输入
                    conn.setDoInput(true);
                    // 连接
                    conn.connect();
                    // 获取输入流
                    InputStream inputStream = conn.getInputStream();
                    // 将输入流转换为Bitmap对象
                    Bitmap bitmap;
                    // Decoding happens inside this try so the stream is closed and the connection
                    // released even when decoding throws.
                    try {
                        // Returns null when the body is not a decodable image; bitmap.compress
                        // below then throws inside its try, and that finally deletes the empty
                        // file.
                        bitmap = BitmapFactory.decodeStream(inputStream);
                    } finally {
                        inputStream.close();
                        conn.disconnect();
                    }

                    // 保存到本地文件
                    File downloadDirectory = new File(Environment.getExternalStorageDirectory() + "/Download");
                    // If the folder cannot be created, opening the output stream below throws and
                    // the outer catch handles it.
                    if (!downloadDirectory.exists()) {
                        downloadDirectory.mkdirs();
                    }
                    // 获取图片的URI和文件名称
                    File file = new File(downloadDirectory, getFileName(url));
                    // FileOutputStream truncates an existing file, so a second download with the
                    // same file name replaces the first.
                    FileOutputStream fos = new FileOutputStream(file);
                    // Set only after compress and flush both return, so the finally removes a
                    // partly written file but keeps a complete one.
                    boolean saved = false;
                    try {
                        // Always encodes as JPEG at quality 100, whatever extension the file name
                        // carries; JPEG keeps no alpha channel.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                        // 刷新FileOutputStream缓存
                        fos.flush();
                        saved = true;
                    } finally {
                        // 关闭FileOutputStream
                        fos.close();
                        if (!saved) {
                            file.delete();
                        }
                    }
                    Log.d("ImageDownloader", "Image saved to: " + file.getAbsolutePath());

                    // Toast
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showToast(context, "文件已保存在:" + file.getAbsolutePath());
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取URI的文件名称、后缀
     *
     * @param url
     * @return
     */
    private String getFileName(String url) {
        // Stays empty if the URL cannot be parsed.
        String name = "";
        try {
            URL myUrl = new URL(url);
            // 获取图片的URI和文件名称
            String str = myUrl.getFile();
            String[] arr = str.split("/");
            name = arr[arr.length - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

    // 关闭线程池
    public void shutdown() {
        // Queued and running downloads still finish; only new tasks are refused.
        executor.shutdown();
    }
}
