/*
 * Holds one goods entry, the element type of GoodsTypeBean's goods list, as plain mutable fields
 * with no checks or derived values.
 */
package com.velvolor.owner.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Default serialization also writes commentImg, which works only when the list set there and its
 * PictureBean elements are serializable at runtime.
 */
public class GoodsListBean implements Serializable {

    private String commentDesc;
    private List<PictureBean> commentImg;
    /**
     * count, level and price are ints that read 0 when unset, so a zero cannot tell an absent
     * value from a real one.
     */
    private int count;
    private int goodsId;
    private String goodsImg;
    private String goodsName;
    /**
     * label1 and label2 are independent nullable strings; neither falls back to the other.
     */
    private String label1;
    private String label2;
    private int level;
    /**
     * An int, so fractional amounts cannot be held; the unit is whatever the code that sets it
     * uses.
     */
    private int price;
    private String goodsDesc;

    public String getCommentDesc() {
        return commentDesc;
    }

    public void setCommentDesc(String commentDesc) {
        this.commentDesc = commentDesc;
    }

    public List<PictureBean> getCommentImg() {
        return commentImg;
    }

    public void setCommentImg(List<PictureBean> commentImg) {
        this.commentImg = commentImg;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(int goodsId) {
        this.goodsId = goodsId;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getLabel1() {
        return label1;
    }

    public void setLabel1(String label1) {
        this.label1 = label1;
    }

    public String getLabel2() {
        return label2;
    }

    public void setLabel2(String label2) {
        this.label2 = label2;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }
}
