// Stand-in for the base library's app update record (parsed by Gson from the remote params).
package com.jie.tool.bean;

public class UpdateInfo {
    /**
     * 1 means an update is offered.
     */
    private int type;
    private int versionCode;
    private String versionName;
    private String url;

    public int getType() {
        return type;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getUrl() {
        return url;
    }
}
