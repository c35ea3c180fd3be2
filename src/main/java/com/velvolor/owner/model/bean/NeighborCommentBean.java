/*
 * Holds one comment as mutable fields together with a nested list of NeighborCommentCommentBean
 * entries, so a comment and its nested entries travel as one object.
 */
package com.velvolor.owner.model.bean;

import java.util.List;

public class NeighborCommentBean {

    /**
     * beCommentatorId is an int separate from id; both read 0 when unset, and nothing checks that
     * they differ.
     */
    private int beCommentatorId;
    private String content;
    private String headUrl;
    private int id;
    /**
     * listBean is kept by reference and may be null or empty; nothing here sorts or limits it.
     */
    private List<NeighborCommentCommentBean> listBean;
    private String name;
    private String time;

    public int getBeCommentatorId() {
        return beCommentatorId;
    }

    public void setBeCommentatorId(int beCommentatorId) {
        this.beCommentatorId = beCommentatorId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<NeighborCommentCommentBean> getListBean() {
        return listBean;
    }

    public void setListBean(List<NeighborCommentCommentBean> listBean) {
        this.listBean = listBean;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
