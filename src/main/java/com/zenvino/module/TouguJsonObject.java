package com.zenvino.module;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zenvino.base.netapi.entity.ParserEntity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：服务器返回对象的基类；toString() 给出对象的 JSON
 * <br/>
 * The *FromBody helpers read the "body" of one reply {code,msg,body}, as a batch delivers it.
 */
public class TouguJsonObject implements Serializable, ParserEntity {

    public static <T> T parseObject(String json, Class<T> clazz) {
        return JSON.parseObject(json, clazz);
    }

    public static <T> T parseObject(JSONObject json, Class<T> clazz) {
        return json == null ? null : JSON.toJavaObject(json, clazz);
    }

    /**
     * Null when there is no reply or it has no body.
     */
    public static <T> T parseObjectFromBody(JSONObject response, Class<T> clazz) {
        return response == null ? null : response.getObject("body", clazz);
    }

    /**
     * Never null: a missing array gives an empty list.
     */
    public static <T> List<T> parseList(JSONArray array, Class<T> clazz) {
        return array == null ? new ArrayList<T>() : new ArrayList<T>(array.toJavaList(clazz));
    }

    public static <T> List<T> parseListFromBody(JSONObject response, Class<T> clazz) {
        return parseList(response == null ? null : response.getJSONArray("body"), clazz);
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
