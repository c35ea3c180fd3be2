/*
 * Pairs a phone number with a title to show beside it; both are plain strings, null until set.
 */
package com.velvolor.owner.model.bean;

public class CallPhoneBean {

    private String phone;
    private String title;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
