/*
 * Holds the details of one record in thirteen fields, among them a list of picture strings and
 * both an int status and a String statusStr. All of them are plain storage with no logic.
 */
package com.velvolor.owner.model.bean;

import java.util.List;

public class RepairDetailBean {

    private String comment;
    /**
     * commentStatus is an int code kept apart from the String comment, and setting one never
     * changes the other.
     */
    private int commentStatus;
    private String content;
    private String phone;
    /**
     * Stored by reference without copying and null until set, so a caller that iterates it must
     * check for null first.
     */
    private List<String> pics;
    private String recall;
    private String result;
    /**
     * status and statusStr are independent: setStatus does not update statusStr. A caller that
     * changes one must set the other to keep the two consistent.
     */
    private int status;
    private String statusStr;
    private String suggest;
    private String time;
    /**
     * Unlike the int type fields in other beans of this package, type here is a String.
     */
    private String type;
    private String userName;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCommentStatus() {
        return commentStatus;
    }

    public void setCommentStatus(int commentStatus) {
        this.commentStatus = commentStatus;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getRecall() {
        return recall;
    }

    public void setRecall(String recall) {
        this.recall = recall;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusStr() {
        return statusStr;
    }

    public void setStatusStr(String statusStr) {
        this.statusStr = statusStr;
    }

    public String getSuggest() {
        return suggest;
    }

    public void setSuggest(String suggest) {
        this.suggest = suggest;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
