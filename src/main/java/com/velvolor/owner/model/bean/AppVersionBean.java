/*
 * Carries one app version record: where the package is found, an integer versionCode, a
 * description, an update time and a version name.
 */
package com.velvolor.owner.model.bean;

public class AppVersionBean {

    private String appLocation;
    /**
     * An int, unlike the version string below, so it can be compared with < or >; it is 0 until
     * set.
     */
    private int versionCode;
    private String versionDesc;
    private String updateTime;
    private String version;

    public String getAppLocation() {
        return appLocation;
    }

    public void setAppLocation(String appLocation) {
        this.appLocation = appLocation;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
