/*
 * Holds one entry as six fields with accessors. Only read is a boolean, exposed through isRead,
 * and it stays false until setRead(true) is called.
 */
package com.velvolor.owner.model.bean;

public class NoticeListBean {

    private String content;
    private String time;
    private String title;
    /**
     * url is a plain String, not parsed or validated here, so a malformed value passes through
     * unchanged.
     */
    private String url;
    private int id;
    private boolean read;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
