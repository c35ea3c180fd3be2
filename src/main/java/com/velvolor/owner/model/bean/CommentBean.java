/*
 * Holds one comment: its text, the commenter's head image and phone, the user id, the comment time
 * and a level value. It is Serializable, so it can travel in an Intent or a Bundle.
 */
package com.velvolor.owner.model.bean;

import java.io.Serializable;

public class CommentBean implements Serializable {

    private String comment;
    private String userHeadImage;
    private String userPhone;
    private String commentTime;
    /**
     * level is an int with no range check, so any value set is returned as is.
     */
    private int level;
    /**
     * userId defaults to 0 until set.
     */
    private int userId;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getUserHeadImage() {
        return userHeadImage;
    }

    public void setUserHeadImage(String userHeadImage) {
        this.userHeadImage = userHeadImage;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
