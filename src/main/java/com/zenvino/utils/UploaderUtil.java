package com.zenvino.utils;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.net.Http;

import java.io.File;
import java.io.IOException;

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
     * Posts each file as the multipart part "file", with the parts "token" and "dir" (the folder
     * to store it in, e.g. "Portfolio/").
     */
    public void asyncMultiUpload(String token, String dir, final FileUpdateListener listener, String... localPaths) {
        for (String path : localPaths) {
            File file = new File(path);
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
                }
            });
        }
    }
}
