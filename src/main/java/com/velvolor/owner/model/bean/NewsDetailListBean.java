/*
 * Holds one entry as ten scalar fields plus a nested list of NeighborCommentCommentBean replies.
 * Its b_snsid, beCommentatorId, content, headUrl, id, name and time fields share their names with
 * the nested type, while c_snsid, s_id and snsId appear only here.
 */
package com.velvolor.owner.model.bean;

import java.util.List;

public class NewsDetailListBean {

    /**
     * The nested list is kept by reference, not copied, and stays null until setListBean runs.
     * Nothing ties the entries' values to this object's own fields.
     */
    private List<NeighborCommentCommentBean> listBean;
    private int b_snsid;
    private int beCommentatorId;
    private int c_snsid;
    private String content;
    private String headUrl;
    private int id;
    private String name;
    private int s_id;
    /**
     * snsId and the underscore-named s_id, b_snsid and c_snsid are separate int fields, each
     * defaulting to 0, and no accessor converts between them.
     */
    private int snsId;
    private String time;

    public List<NeighborCommentCommentBean> getListBean() {
        return listBean;
    }

    public void setListBean(List<NeighborCommentCommentBean> listBean) {
        this.listBean = listBean;
    }

    public int getB_snsid() {
        return b_snsid;
    }

    public void setB_snsid(int b_snsid) {
        this.b_snsid = b_snsid;
    }

    public int getBeCommentatorId() {
        return beCommentatorId;
    }

    public void setBeCommentatorId(int beCommentatorId) {
        this.beCommentatorId = beCommentatorId;
    }

    public int getC_snsid() {
        return c_snsid;
    }

    public void setC_snsid(int c_snsid) {
        this.c_snsid = c_snsid;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getS_id() {
        return s_id;
    }

    public void setS_id(int s_id) {
        this.s_id = s_id;
    }

    public int getSnsId() {
        return snsId;
    }

    public void setSnsId(int snsId) {
        this.snsId = snsId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
