/*
 * Declares the HTTP contract. Callers build GET or POST requests, execute them to a string or a
 * stream, and can pass the response through a JSONParser to get an object, a list, or the
 * unwrapped body of a code/msg/body envelope.
 */
package com.zenvino.base.netapi.network;

import com.zenvino.base.exception.CommonOtherException;
import com.zenvino.base.netapi.parser.JSONParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * API接口<br>
 * 主要是最基本的http请求相关方法
 */
public interface HttpApi {

    Request createHttpGet(String url);

    Request createHttpPost(String url, RequestBody formBody);

    String doHttpRequestString(Request httpRequest) throws IOException, CommonOtherException;

    InputStream doHttpRequestInputStream(Request httpRequest) throws IOException, CommonOtherException;
    <T> void doHttpRequestList(Request httpRequest, JSONParser<T> builder, Collection<T> result) throws JSONException, IOException, CommonOtherException;

    <T> T doHttpRequestObject(Request httpRequest, JSONParser<T> builder) throws IOException, CommonOtherException, JSONException;

    <T> ArrayList<T> doHttpRequestList(Request httpRequest, JSONParser<T> builder) throws IOException, CommonOtherException, JSONException;

    /**
     * Returns the envelope's body text rather than the raw response. In the shown implementation,
     * a non-200 envelope code surfaces as CommonOtherException.
     */
    String doHttpRequestWrapString(Request httpRequest) throws IOException, CommonOtherException, JSONException;

    String doHttpRequestObjectString(Request httpRequest, String title) throws JSONException, IOException, CommonOtherException;

    JSONObject doHttpRequestWrapJson(Request httpRequest) throws JSONException, IOException, CommonOtherException;

}
