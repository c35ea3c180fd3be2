/*
 * Holds the detail of one goods item as mutable fields; list fields are kept and returned by
 * reference, and nothing is validated.
 */
package com.velvolor.owner.model.bean;

import java.util.List;

public class GoodsDetailBean {

    private List<String> bannerImages;
    /**
     * CommentBean items are held exactly as set; this class never copies or filters the list.
     */
    private List<CommentBean> commentList;
    private List<String> contentImages;
    private String contentText;
    private String label;
    /**
     * A boxed Double, so getOriginalPrice returns null until setOriginalPrice is called, and
     * unboxing that null into a double throws NullPointerException.
     */
    private Double originalPrice;
    private String title;
    private int id;

    public List<String> getBannerImages() {
        return bannerImages;
    }

    public void setBannerImages(List<String> bannerImages) {
        this.bannerImages = bannerImages;
    }

    public List<CommentBean> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentBean> commentList) {
        this.commentList = commentList;
    }

    public List<String> getContentImages() {
        return contentImages;
    }

    public void setContentImages(List<String> contentImages) {
        this.contentImages = contentImages;
    }

    public String getContentText() {
        return contentText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public Double getOriginalPrice() {
        return originalPrice;
    }

    /**
     * Takes a primitive double that is autoboxed into the Double field, so this setter can never
     * store null.
     */
    public void setOriginalPrice(double originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
