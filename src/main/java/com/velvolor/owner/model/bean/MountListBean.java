/*
 * Holds one mount list summary as six mutable fields; nothing is validated, so times stay as the
 * given text and status reads 0 when unset.
 */
package com.velvolor.owner.model.bean;

public class MountListBean {

    private String endTime;
    /**
     * id is the only numeric key here, and MountDetailBean has no id field, so neither class holds
     * a link between a list entry and its detail.
     */
    private int id;
    private String regionTitle;
    private String startTime;
    private int status;
    private String title;

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
