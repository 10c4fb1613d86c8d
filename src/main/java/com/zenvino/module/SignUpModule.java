/*
 * Bean for one exam subject: its id, name and pid, all strings with a getter and setter.
 */
package com.zenvino.module;

/**
 * 类描述：报考科目（考试模块）
 * <br/>
 */
public class SignUpModule {

    private String id;
    private String name;
    private String pid;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}
