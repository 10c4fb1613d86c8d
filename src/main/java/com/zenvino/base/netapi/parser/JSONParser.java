/*
 * Converts response text into a T or a list of T. The list variants either fill a collection
 * supplied by the caller or return a new ArrayList.
 */
package com.zenvino.base.netapi.parser;

import com.zenvino.base.exception.CommonOtherException;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析接口 interface
 */
public interface JSONParser<T> {

    T parser(String jsonStr) throws JSONException, CommonOtherException;

    T parser(JSONObject jsonObject) throws CommonOtherException, JSONException;

    void parserList(String jsonStr, Collection<T> result) throws JSONException, CommonOtherException;

    ArrayList<T> parserList(String jsonStr) throws JSONException, CommonOtherException;

}
