/*
 * Holds one takeout category row: id, parent id, set-meal flag, name and open status, plus two
 * client-side values, a public item count and a public expanded flag, that other code can change
 * directly without the accessors.
 */
package com.lornebex.client.bean;

public class TakeoutTypeBean extends SectionItemBean {
    private int _id;
    private int bic_id; // 外卖分类ID
    private int bic_istype; // 是否套餐
    private String bic_name; // 分类名称
    private int bic_pid;

    private int bui_open_status; // 营业状态

    public int item_num = 0; // 该分类的总数

    public boolean isExtendBox = false; // 是否被展开

    public int getBic_id() {
        return bic_id;
    }

    public int getBic_istype() {
        return bic_istype;
    }

    public String getBic_name() {
        return bic_name;
    }

    public int getBic_pid() {
        return bic_pid;
    }

    public int getBui_open_status() {
        return bui_open_status;
    }

    /**
     * getTotal and setTotal read and write the same item_num field that setItem_num sets, so both
     * names always refer to one value.
     */
    public int getTotal() {
        return item_num;
    }

    public int get_id() {
        return _id;
    }

    public void setBic_id(int bic_id) {
        this.bic_id = bic_id;
    }

    public void setBic_istype(int bic_istype) {
        this.bic_istype = bic_istype;
    }

    public void setBic_name(String bic_name) {
        this.bic_name = bic_name;
    }

    public void setBic_pid(int bic_pid) {
        this.bic_pid = bic_pid;
    }

    public void setBui_open_status(int bui_open_status) {
        this.bui_open_status = bui_open_status;
    }

    public void setItem_num(int item_num) {
        this.item_num = item_num;
    }

    public void setTotal(int total) {
        this.item_num = total;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        // A null name yields an empty string, so showing this object as text never prints null.
        return bic_name == null ? "" : bic_name;
    }
}
