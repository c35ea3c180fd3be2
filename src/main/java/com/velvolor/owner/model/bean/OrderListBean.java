/*
 * Groups one order's data under flat accessors, including a list of GoodsListBean items, one
 * StoreListBean and one AddressListBean. It implements Serializable so the whole object graph can
 * be written with Java serialisation.
 */
package com.velvolor.owner.model.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Serialising an instance also serialises goodsList, storeBean and addressBean. Each of those
 * objects, and the list implementation, must therefore be serializable too, or writing throws
 * NotSerializableException. With no declared serialVersionUID, the id is computed from the class
 * members.
 */
public class OrderListBean implements Serializable {

    private String goodId;
    /**
     * Held by reference, not copied, and null until set.
     */
    private List<GoodsListBean> goodsList;
    private String orderNo;
    private StoreListBean storeBean;
    private AddressListBean addressBean;
    private String createTime;
    private int orderId;
    private String propertyStatus;
    private int status;

    public String getGoodId() {
        return goodId;
    }

    public void setGoodId(String goodId) {
        this.goodId = goodId;
    }

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public StoreListBean getStoreBean() {
        return storeBean;
    }

    public void setStoreBean(StoreListBean storeBean) {
        this.storeBean = storeBean;
    }

    public AddressListBean getAddressBean() {
        return addressBean;
    }

    public void setAddressBean(AddressListBean addressBean) {
        this.addressBean = addressBean;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getOrderId() {
        return orderId;
    }

    public void setOrderId(int orderId) {
        this.orderId = orderId;
    }

    public void setPropertyStatus(String propertyStatus) {
        this.propertyStatus = propertyStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
