/*
 * Lazily builds one process-wide OkHttpClient that logs each request at BASIC level through
 * Logger. When the application's cache directory is available, it also caches responses on disk,
 * up to 10 MB.
 */
package com.zenvino.base.netapi.network;

import com.zenvino.MainApplication;
import com.orhanobut.logger.Logger;

import java.io.File;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

/**
 * HttpClient创建
 */
public class OkHttpClientUtil {
    // http 的缓存大小为10M
    private static final long HTTP_RESPONSE_DISK_CACHE_MAX_SIZE = 10 * 1024 * 1024;
    private static OkHttpClient mOkHttpClient;
    private static final HttpLoggingInterceptor mHttpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
        @Override
        public void log(String message) {
            Logger.i(message);
        }
    }).setLevel(HttpLoggingInterceptor.Level.BASIC);

    private OkHttpClientUtil() {

    }

    public static OkHttpClient getOkHttpClientInstance() {
        if (mOkHttpClient == null) {
            // The second null check inside the class lock stops two threads that both passed the
            // first check from building two clients.
            synchronized (OkHttpClientUtil.class) {
                if (mOkHttpClient == null) {
                    OkHttpClient.Builder builder = new OkHttpClient.Builder();

                    // 缓存目录存在时启用响应缓存
                    File baseDir = MainApplication.getInstance().getCacheDir();
                    if (baseDir != null) {
                        File cacheDir = new File(baseDir, "HttpResponseCache");
                        builder.cache(new Cache(cacheDir, HTTP_RESPONSE_DISK_CACHE_MAX_SIZE));
                    }
                    // The logging interceptor is added as an application interceptor, so it runs
                    // once per call, including for responses served from the cache.
                    mOkHttpClient = builder.addInterceptor(mHttpLoggingInterceptor).build();
                }
            }
        }
        return mOkHttpClient;
    }
}
