package com.velvolor.owner.model.bean;

/** A registered face entry; read and written through its public fields. */
public class FaceBean {

    public String name;
    public String idnumber;
    public String tailNumber;
    public String img;
    public int userType;
}
