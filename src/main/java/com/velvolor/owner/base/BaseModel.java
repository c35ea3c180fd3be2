package com.velvolor.owner.base;

public abstract class BaseModel {

    public abstract void cancelRequest();
}
