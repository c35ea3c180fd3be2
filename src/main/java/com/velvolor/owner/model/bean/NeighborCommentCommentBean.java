/*
 * Holds one reply entry as seven plain fields, each with a getter and a setter. No method checks
 * or transforms a value, so whatever is set is returned unchanged.
 */
package com.velvolor.owner.model.bean;

public class NeighborCommentCommentBean {

    /**
     * Like the other int fields here, this reads 0 until its setter runs, because Java
     * zero-initialises fields and no constructor sets them.
     */
    private int b_snsid;
    private int beCommentatorId;
    /**
     * The String fields stay null until set, so any caller that displays them must handle null.
     */
    private String content;
    private String headUrl;
    private int id;
    private String name;
    private String time;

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

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
