/*
 * Holds one banner picture: a description text, the image URL to load and a web URL.
 */
package com.velvolor.owner.model.bean;

public class AutoPicBean {

    private String desc;
    /**
     * Null until set, like every String field in this class.
     */
    private String imgUrl;
    private String webUrl;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setWebUrl(String webUrl) {
        this.webUrl = webUrl;
    }
}
