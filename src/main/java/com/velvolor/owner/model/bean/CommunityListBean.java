/*
 * Holds one community list entry as mutable fields, each with a getter and setter; nothing is
 * validated or derived, so every getter returns what the last setter stored, or the default (null
 * for objects, 0 for the ints) when nothing was set.
 */
package com.velvolor.owner.model.bean;

import java.util.List;

public class CommunityListBean {

    private String author;
    private String content;
    private int id;
    private String time;
    private String title;
    private int typeId;
    private String url;
    /**
     * The setter keeps the caller's list reference and the getter returns that same object, so
     * edits made through either side show up on the other.
     */
    private List<AutoPicBean> urlPicList;

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<AutoPicBean> getUrlPicList() {
        return urlPicList;
    }

    public void setUrlPicList(List<AutoPicBean> urlPicList) {
        this.urlPicList = urlPicList;
    }
}
