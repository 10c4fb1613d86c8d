package com.zenvino.utils;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.net.Http;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files to the app's upload address, each in its own background request. The server
 * answers {code:"200", data:"<url of the stored file>"}.
 */
public class UploaderUtil {

    private static final String UPLOAD_URL = "https://portal.example/cmsPortal/license/r3/app/upload";

    public interface FileUpdateListener {
        /** Called once per file; url is null when the upload failed. */
        void onUpdateFinish(boolean success, String url);
    }

    private static UploaderUtil instance;

    private final OkHttpClient client = new OkHttpClient();

    public static synchronized UploaderUtil getInstance() {
        if (instance == null) {
            instance = new UploaderUtil();
        }
        return instance;
    }

    /**
     * Posts the files one after another, in the order given, each as the multipart part "file",
     * with the parts "token" and "dir" (the folder to store it in, e.g. "Portfolio/"); the listener
     * hears of them in that order.
     */
    public void asyncMultiUpload(final String token, final String dir, final FileUpdateListener listener, final String... localPaths) {
        if (localPaths.length == 0) {
            return;
        }
        File file = new File(localPaths[0]);
        MultipartBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("application/octet-stream"), file))
                .addFormDataPart("token", StringUtils.returnStr(token))
                .addFormDataPart("dir", StringUtils.returnStr(dir))
                .build();
        Request request = new Request.Builder().url(Http.address(UPLOAD_URL)).post(body).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onUpdateFinish(false, null);
                next();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String url = null;
                try {
                    JSONObject reply = JSONObject.parseObject(response.body().string());
                    if (reply != null && "200".equals(reply.getString("code"))) {
                        url = reply.getString("data");
                    }
                } catch (RuntimeException e) {
                    // no JSON reply: the upload failed
                }
                listener.onUpdateFinish(url != null, url);
                next();
            }

            private void next() {
                asyncMultiUpload(token, dir, listener, Arrays.copyOfRange(localPaths, 1, localPaths.length));
            }
        });
    }
}
