package com.zenvino.base.netapi.network;

import com.zenvino.base.exception.CommonOtherException;
import com.orhanobut.logger.Logger;

import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 公共的http请求API
 */
public abstract class AbstractHttpApi implements HttpApi {
    /**
     * Every instance shares the one client from OkHttpClientUtil, so all requests use the same
     * connection pool, disk cache and logging interceptor.
     */
    private final OkHttpClient mHttpClient;

    /**
     * 创建GET请求
     *
     * @param url 请求地址
     * @return GET请求
     */
    @Override
    public Request createHttpGet(String url) {
        return new Request.Builder().url(url).build();
    }

    @Override
    public Request createHttpPost(String url, RequestBody formBody) {
        Request build = new Request.Builder().url(url).post(formBody).build();
        Logger.i(build.url().toString());
        return build;
    }

    protected AbstractHttpApi() {
        mHttpClient = OkHttpClientUtil.getOkHttpClientInstance();
    }

    /**
     * 执行http请求,返回为String
     *
     * @param httpRequest 请求
     * @return 响应内容
     * @throws IOException 网络异常
     * @throws CommonOtherException 状态码不是200
     */
    protected String executeHttpString(Request httpRequest) throws IOException, CommonOtherException {
        try {
            return executeHttpResponseBody(httpRequest).string();
        } catch (IOException e) {
            throw e;
        } catch (CommonOtherException e) {
            throw e;
        }
    }

    /**
     * The caller owns the returned stream and must close it; string() in executeHttpString reads
     * and closes the body itself.
     */
    protected InputStream executeHttpInputStream(Request httpRequest) throws CommonOtherException, IOException {
        return executeHttpResponseBody(httpRequest).byteStream();
    }

    protected ResponseBody executeHttpResponseBody(Request httpRequest) throws CommonOtherException, IOException {
        Response response = executeHttpRequest(httpRequest);
        int statusCode = response.code();

        switch (statusCode) {
            case 200:
                return response.body();
            default:
                // Any status other than 200, including other 2xx codes, becomes
                // CommonOtherException. The message uses the body object's toString, not the
                // body's content. The response is closed first, so its connection is released.
                response.close();
                throw new CommonOtherException("statusCode:" + statusCode + "  statusLine:" + response.body().toString());
        }
    }

    protected Response executeHttpRequest(Request httpRequest) throws IOException {
        Call call = mHttpClient.newCall(httpRequest);
        try {
            return call.execute();
        } catch (IOException e) {
            // The call is cancelled before the IOException is passed on unchanged.
            call.cancel();//取消请求.
            throw e;
        }
    }

}
