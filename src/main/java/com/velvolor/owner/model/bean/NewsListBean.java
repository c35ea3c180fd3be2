/*
 * Holds one entry as ten flat fields, each with a getter and a setter. Unlike NewsDetailListBean
 * it nests no list, and it uses avatar and trueName where that type has headUrl and name.
 */
package com.velvolor.owner.model.bean;

public class NewsListBean {

    private String avatar;
    /**
     * b_content is a String separate from content. Both default to null and are set independently.
     */
    private String b_content;
    private int b_snsid;
    private int c_snsid;
    private String content;
    private int id;
    private int s_id;
    private int snsId;
    /**
     * The int status is stored as given with no range check, so any value, negative ones included,
     * round-trips unchanged. Unset, it reads 0.
     */
    private int status;
    private String trueName;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getB_content() {
        return b_content;
    }

    public void setB_content(String b_content) {
        this.b_content = b_content;
    }

    public int getB_snsid() {
        return b_snsid;
    }

    public void setB_snsid(int b_snsid) {
        this.b_snsid = b_snsid;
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

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }
}
