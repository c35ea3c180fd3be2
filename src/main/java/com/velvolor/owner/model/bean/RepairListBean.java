/*
 * Holds one record summary in seven fields, where status is a String and status2 is a separate
 * int.
 */
package com.velvolor.owner.model.bean;

public class RepairListBean {

    private String content;
    private int id;
    private String regionTitle;
    /**
     * status is a String that is set and returned unchanged, and no code here relates it to
     * status2.
     */
    private String status;
    private int status2;
    private String time;
    /**
     * title and regionTitle are separate Strings, and both are null until set.
     */
    private String title;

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

    public String getRegionTitle() {
        return regionTitle;
    }

    public void setRegionTitle(String regionTitle) {
        this.regionTitle = regionTitle;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setStatus2(int status2) {
        this.status2 = status2;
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
}
