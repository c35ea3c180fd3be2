package com.velvolor.owner.model.bean;

import java.io.Serializable;

/** An id/name pair, used for picker items such as province, city, area, region, building, unit and door. */
public class KeyValueBean implements Serializable {

    private int id;
    private String name;
    private String extra1;

    public KeyValueBean() {
    }

    public KeyValueBean(int id, String name) {
        this.id = id;
        this.name = name;
    }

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

    public String getExtra1() {
        return extra1;
    }

    public void setExtra1(String extra1) {
        this.extra1 = extra1;
    }
}
