/*
 * Unlike the plugin's model, only the name and notes can be read; other fields are only stored.
 */
package org.lzh.framework.updatepluginlib.model;

/**
 * Stand-in for the update plugin's version description (the plugin is not served).
 */
public class Update {
    private String updateUrl;
    private long updateTime;
    private int versionCode;
    private String versionName;
    private String updateContent;
    private boolean forced;

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }
}
