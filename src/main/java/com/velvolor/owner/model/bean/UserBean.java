/*
 * Holds a user's profile and housing data in nineteen fields with accessors. It is Serializable,
 * and every field is a String or an int, so instances serialise without nested types.
 */
package com.velvolor.owner.model.bean;

import java.io.Serializable;

/**
 * With no declared serialVersionUID, the JVM computes one from the class members. Adding, removing
 * or retyping a field therefore makes earlier serialised copies fail to deserialise with
 * InvalidClassException.
 */
public class UserBean implements Serializable {

    private String avatar;
    private String building;
    private String door;
    /**
     * idCard and phone are stored as plain Strings with no format check, and whatever is set is
     * returned.
     */
    private String idCard;
    private int integral;
    private String phone;
    private String trueName;
    private String unit;
    /**
     * userId, villageId, weiId, houseId and uncleUserId are separate ints that all default to 0,
     * so an unset id cannot be told apart from an id of 0.
     */
    private int userId;
    private int villageId;
    private String villageName;
    private int weiId;
    /**
     * accessToken is an ordinary String field, so it is included whenever an instance is
     * serialised.
     */
    private String accessToken;
    private String houseArea;
    private int houseId;
    /**
     * isValidate is an int, not a boolean, so any value is accepted. Unset, it reads 0.
     */
    private int isValidate;
    private String nickName;
    private int uncleUserId;
    private String weiName;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getDoor() {
        return door;
    }

    public void setDoor(String door) {
        this.door = door;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getVillageId() {
        return villageId;
    }

    public void setVillageId(int villageId) {
        this.villageId = villageId;
    }

    public String getVillageName() {
        return villageName;
    }

    public void setVillageName(String villageName) {
        this.villageName = villageName;
    }

    public int getWeiId() {
        return weiId;
    }

    public void setWeiId(int weiId) {
        this.weiId = weiId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setHouseArea(String houseArea) {
        this.houseArea = houseArea;
    }

    public void setHouseId(int houseId) {
        this.houseId = houseId;
    }

    public int getIsValidate() {
        return isValidate;
    }

    public void setIsValidate(int isValidate) {
        this.isValidate = isValidate;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUncleUserId() {
        return uncleUserId;
    }

    public void setUncleUserId(int uncleUserId) {
        this.uncleUserId = uncleUserId;
    }

    public String getWeiName() {
        return weiName;
    }

    public void setWeiName(String weiName) {
        this.weiName = weiName;
    }
}
