/*
 * Implements HttpApi on top of AbstractHttpApi's shared client. Every request method first reads
 * the whole body as a string through executeHttpString, so a non-200 HTTP status throws before any
 * parsing happens. The string then goes to the given parser or to AbstractJSONParser's static
 * envelope unwrapper. The class itself holds no session fields.
 */
package com.zenvino.base.netapi.network;

import com.zenvino.base.exception.CommonOtherException;
import com.zenvino.base.netapi.parser.AbstractJSONParser;
import com.zenvino.base.netapi.parser.JSONParser;
import com.zenvino.base.netapi.parser.TitleStringParser;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带Session的HttpApi
 */
public class HttpApiWithSession extends AbstractHttpApi {

    @Override
    public String doHttpRequestString(Request httpRequest) throws IOException, CommonOtherException {
        return executeHttpString(httpRequest);
    }

    @Override
    public InputStream doHttpRequestInputStream(Request httpRequest) throws IOException, CommonOtherException {
        return executeHttpInputStream(httpRequest);
    }

    @Override
    public <T> void doHttpRequestList(Request httpRequest, JSONParser<T> builder, Collection<T> result) throws IOException, CommonOtherException, JSONException {
        // Adds into the caller's collection without clearing it, so existing elements stay ahead
        // of the new ones.
        builder.parserList(doHttpRequestString(httpRequest), result);
    }

    @Override
    public <T> T doHttpRequestObject(Request httpRequest, JSONParser<T> builder) throws IOException, CommonOtherException, JSONException {
        return builder.parser(doHttpRequestString(httpRequest));
    }

    @Override
    public <T> ArrayList<T> doHttpRequestList(Request httpRequest, JSONParser<T> builder) throws IOException, CommonOtherException, JSONException {
        return builder.parserList(doHttpRequestString(httpRequest));
    }

    @Override
    public String doHttpRequestWrapString(Request httpRequest) throws IOException, CommonOtherException, JSONException {
        return AbstractJSONParser.parserWrapString(doHttpRequestString(httpRequest));
    }

    @Override
    public String doHttpRequestObjectString(Request httpRequest, String title) throws JSONException, IOException, CommonOtherException {
        // TitleStringParser returns the value under key title inside the envelope body as raw
        // text; a missing key gives an empty string.
        return doHttpRequestObject(httpRequest, new TitleStringParser(title));
    }

    @Override
    public JSONObject doHttpRequestWrapJson(Request httpRequest) throws JSONException, IOException, CommonOtherException {
        try {
            // Parsing the body text as an object throws JSONException if the envelope body is an
            // array, a plain value or empty.
            return new JSONObject(doHttpRequestWrapString(httpRequest));
        } catch (JSONException e) {
            throw e;
        } catch (CommonOtherException e) {
            throw e;
        } catch (IOException e) {
            throw e;
        }
    }


}
