/*
 * Holds one entry of the list that FilmingBean wraps, as mutable fields with no validation or
 * derived values.
 */
package com.velvolor.owner.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Default serialization also writes picList, which succeeds only if the concrete list object set
 * there is itself serializable.
 */
public class FilmingListBean implements Serializable {

    private String content;
    private List<String> picList;
    private String response;
    /**
     * Independent of response: responseStatus stays 0 until set, whether or not response text is
     * null.
     */
    private int responseStatus;
    private String showTime;
    private int id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPicList() {
        return picList;
    }

    public void setPicList(List<String> picList) {
        this.picList = picList;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }

    public int getResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(int responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getShowTime() {
        return showTime;
    }

    public void setShowTime(String showTime) {
        this.showTime = showTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
