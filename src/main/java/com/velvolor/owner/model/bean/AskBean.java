/*
 * Mixes data and UI state. Besides the text and array fields filled through setters, it keeps a
 * fixed list of ImageViews that callers fill, so an instance is tied to the views of the screen
 * that built them.
 */
package com.velvolor.owner.model.bean;

import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/** One questionnaire question with its options, the current selection and the option check icons. */
public class AskBean {

    private int id;
    private String title;
    /**
     * The array getters and setters hand over the stored array itself, not a copy, so writes
     * through a returned array change this bean.
     */
    private String[] content;
    private String[] userchoose;
    private String[] mNowContent;
    private List<Integer> mPeopleNum;
    private int status;
    /**
     * Created empty and never replaced; getImgList returns this live list, so callers add and
     * clear views on it directly.
     */
    private final List<ImageView> imgList = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String[] getContent() {
        return content;
    }

    public void setContent(String[] content) {
        this.content = content;
    }

    public String[] getUserchoose() {
        return userchoose;
    }

    public void setUserchoose(String[] userchoose) {
        this.userchoose = userchoose;
    }

    public String[] getmNowContent() {
        return mNowContent;
    }

    public void setmNowContent(String[] mNowContent) {
        this.mNowContent = mNowContent;
    }

    public List<Integer> getmPeopleNum() {
        return mPeopleNum;
    }

    public void setmPeopleNum(List<Integer> mPeopleNum) {
        this.mPeopleNum = mPeopleNum;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<ImageView> getImgList() {
        return imgList;
    }
}
