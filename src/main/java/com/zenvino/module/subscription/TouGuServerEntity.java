/*
 * Describes one server record by id, name, status and description, with plain setters and getters
 * and no checks. It is Serializable but not a ParserEntity; TouGuEntity holds one as its Server
 * field.
 */
package com.zenvino.module.subscription;

import java.io.Serializable;

public class TouGuServerEntity implements Serializable {
    private int id;
    private String serverName;
    private int status;
    private String serverDesc;

    public void setId(int id) {
        this.id = id;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setServerDesc(String serverDesc) {
        this.serverDesc = serverDesc;
    }

    public int getId() {
        return id;
    }

    public String getServerName() {
        return serverName;
    }

    public int getStatus() {
        return status;
    }

    public String getServerDesc() {
        return serverDesc;
    }
}
