/*
 * Uploads a local file with an HTTP PUT through one OkHttp client that all instances share. An
 * optional listener hears of the upload in order: start before the request is queued, then failure
 * or success, each followed by end.
 */
package com.obsato.tonight.manager;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * 文件上传管理器
 *
 */
public class UploadFileManager {

    /**
     * Static, so every UploadFileManager reuses the client created by the first constructor call.
     */
    private static OkHttpClient uploadClient;

    public interface IUploadListener {

        /**
         * 上传成功回调
         *
         * @param call
         * @param response
         */
        void onUploadSuccess(Call call, Response response);

        /**
         * 上传失败回调
         *
         * @param e
         */
        void onUploadFailed(IOException e);

        /**
         * 开始上传回调
         */
        void onUploadStart();

        /**
         * 结束上传回调
         */
        void onUploadEnd();
    }

    /**
     * Connect and write may each take up to 600 seconds and a read up to 200, so long uploads over
     * slow links are not cut off early.
     */
    public UploadFileManager() {
        if (uploadClient == null) {
            uploadClient = new OkHttpClient.Builder()
                    .connectTimeout(600, TimeUnit.SECONDS)//设置连接超时时间
                    .readTimeout(200, TimeUnit.SECONDS)//设置读取超时时间
                    .writeTimeout(600, TimeUnit.SECONDS)//设置写的超时时间
                    .build();
        }

    }

    public void uploadFile(String url, String filePath, final IUploadListener uploadListener) {
        // An empty path or a missing file ends the call silently, without any listener callback,
        // not even onUploadStart.
        if (TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        // The file is sent as the raw body with a generic binary type, not as a multipart form.
        RequestBody image = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        Request request = new Request.Builder()
                .url(url)
                .put(image)
                .build();

        // Called on the caller's thread before queueing; the later callbacks run on OkHttp's
        // worker thread.
        if (uploadListener != null) uploadListener.onUploadStart();
        uploadClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (uploadListener != null) {
                    uploadListener.onUploadFailed(e);
                    uploadListener.onUploadEnd();
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Any HTTP response lands here, including error status codes, so onUploadSuccess
                // must check the status itself; the response is handed over as is, leaving it to
                // the listener to read and close it.
                if (uploadListener != null) {
                    uploadListener.onUploadSuccess(call, response);
                    uploadListener.onUploadEnd();
                }
            }
        });
    }

}
