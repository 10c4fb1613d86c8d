/*
 * Bundles a consultant User, a TouGuServerEntity, a SubscriptionExpireEntity, two protocol image
 * strings and two raw JSON objects, each with a plain getter and setter. Java serialization
 * succeeds only if every non-null nested value is itself Serializable.
 */
package com.zenvino.module.subscription;

import com.alibaba.fastjson.JSONObject;
import com.zenvino.base.netapi.entity.ParserEntity;
import com.zenvino.module.User;

import java.io.Serializable;

public class TouGuEntity implements Serializable, ParserEntity {

    /**
     * The fields start with a capital letter while the setter parameters do not, so the setters
     * assign without this; giving a parameter the field's exact name would turn that assignment
     * into a self-assignment.
     */
    private User ConsultantUser;
    private TouGuServerEntity Server;
    private SubscriptionExpireEntity Expire;
    private String protocolImg1;
    private String protocolImg2;
    /**
     * These are untyped fastjson JSONObject maps, so their contents are not checked here and
     * readers must look up entries by key.
     */
    private JSONObject p1points;
    private JSONObject p2points;

    public User getConsultantUser() {
        return ConsultantUser;
    }

    public void setConsultantUser(User consultantUser) {
        ConsultantUser = consultantUser;
    }

    public TouGuServerEntity getServer() {
        return Server;
    }

    public void setServer(TouGuServerEntity server) {
        Server = server;
    }

    public SubscriptionExpireEntity getExpire() {
        return Expire;
    }

    public void setExpire(SubscriptionExpireEntity expire) {
        Expire = expire;
    }

    public String getProtocolImg1() {
        return protocolImg1;
    }

    public void setProtocolImg1(String protocolImg1) {
        this.protocolImg1 = protocolImg1;
    }

    public String getProtocolImg2() {
        return protocolImg2;
    }

    public void setProtocolImg2(String protocolImg2) {
        this.protocolImg2 = protocolImg2;
    }

    public JSONObject getP1points() {
        return p1points;
    }

    public void setP1points(JSONObject p1points) {
        this.p1points = p1points;
    }

    public JSONObject getP2points() {
        return p2points;
    }

    public void setP2points(JSONObject p2points) {
        this.p2points = p2points;
    }
}
