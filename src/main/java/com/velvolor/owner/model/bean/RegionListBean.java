/*
 * Holds one region entry with id and regionId as separate ints, and area and region as separate
 * Strings. None of these is derived from another.
 */
package com.velvolor.owner.model.bean;

public class RegionListBean {

    private String area;
    private int id;
    /**
     * isValidate is an int rather than a boolean, so it can carry any value. The getter returns it
     * unchanged, and an unset bean reads 0.
     */
    private int isValidate;
    private String region;
    private int regionId;

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsValidate() {
        return isValidate;
    }

    public void setIsValidate(int isValidate) {
        this.isValidate = isValidate;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public int getRegionId() {
        return regionId;
    }

    public void setRegionId(int regionId) {
        this.regionId = regionId;
    }
}
