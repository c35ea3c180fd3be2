/*
 * Wraps one page of cleaning orders together with a havemore value that accompanies the list.
 */
package com.velvolor.owner.model.bean;

import java.util.List;

public class CleaningOrderBean {

    /**
     * An int rather than a boolean; it is 0 until set.
     */
    private int havemore;
    private List<CleaningOrderListBean> orderList;

    public int getHavemore() {
        return havemore;
    }

    public void setHavemore(int havemore) {
        this.havemore = havemore;
    }

    public List<CleaningOrderListBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<CleaningOrderListBean> orderList) {
        this.orderList = orderList;
    }
}
