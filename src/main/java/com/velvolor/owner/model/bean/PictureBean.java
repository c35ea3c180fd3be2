/*
 * Pairs a path String with an int type code. It is Serializable, and both field types are
 * serializable, so an instance can be written as is.
 */
package com.velvolor.owner.model.bean;

import java.io.Serializable;

public class PictureBean implements Serializable {

    private String path;
    private int type;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
