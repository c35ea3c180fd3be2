/*
 * Groups a list of GoodsListBean under one goods type, with its id, name, an index and a select
 * flag that is false until set.
 */
package com.velvolor.owner.model.bean;

import java.util.List;

public class GoodsTypeBean {

    private List<GoodsListBean> goodsList;
    private int index;
    /**
     * select changes only through setSelect; nothing in this class keeps at most one type
     * selected, so other entries must be cleared separately.
     */
    private boolean select;
    private int typeId;
    private String typeName;

    public List<GoodsListBean> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListBean> goodsList) {
        this.goodsList = goodsList;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }
}
