/*
 * Holds one entry of five fields: id, name, an int type, and createtime and img as Strings. It is
 * Serializable, and every field is a primitive or a String, so serialisation needs nothing more.
 */
package com.velvolor.owner.model.bean;

import java.io.Serializable;

public class QuestionListBean implements Serializable {

    private int id;
    private String name;
    /**
     * type is an unchecked int code that defaults to 0.
     */
    private int type;
    private String createtime;
    private String img;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }
}
