/*
 * Describes one takeout dish: price, original and packing prices, images, category, sales, flags
 * and a nums counter. It is Serializable and mapped to the take_out_item_bean table. Fields marked
 * @Expose are the only ones a Gson instance built to honor that annotation will read or write. It
 * replaces SectionItemBean's list-position accessors with fields of its own. It also adds a
 * two-decimal price string and a paused flag derived from bit_pause.
 */
package com.lornebex.client.dbbean;

import com.google.gson.annotations.Expose;
import com.lornebex.client.bean.SectionItemBean;

import java.io.Serializable;
import java.util.Locale;

import net.tsz.afinal.annotation.sqlite.Table;

import org.json.JSONArray;

/**
 * 外卖菜品数据模型
 */
@Table(name = "take_out_item_bean")
public class TakeoutItemBean extends SectionItemBean implements Serializable {
    @Expose
    private int bit_id;
    private String bit_dimg_big;
    @Expose
    private String bit_dimg;
    /**
     * Marked transient, so Java serialization skips it and a deserialized item has null here; Gson
     * also skips transient fields by default.
     */
    private transient JSONArray bit_dimg_arr;
    @Expose
    private String bit_desc;
    @Expose
    private String bit_name;
    @Expose
    private double bit_price;
    /**
     * Defaults to 0; getIsPause reports true only when this is exactly 1.
     */
    @Expose
    private int bit_pause = 0;
    private double bit_oprice;
    private double bit_pack_price;
    private int bit_sales;
    private int bit_istype;
    @Expose
    private int bic_id;
    private String bic_name;
    private int bui_open_status;
    private String bit_url;
    private int bit_recom;
    private String bit_unit;
    private int iscollection;
    private static final long serialVersionUID = 3300788151451429504L;
    public int nums = 0;
    /**
     * Starts as "" rather than null, and getSearch_name returns it unchanged.
     */
    private String search_name = "";
    private int _id;
    /**
     * Backing fields for the overridden position accessors below, which read and write these
     * instead of anything in SectionItemBean.
     */
    private int listPosition;
    private int realListPosition;


    /**
     * Static accessor for the serialization version constant.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getBit_id() {
        return bit_id;
    }

    public void setBit_id(int bit_id) {
        this.bit_id = bit_id;
    }

    public String getBit_dimg_big() {
        return bit_dimg_big;
    }

    public void setBit_dimg_big(String bit_dimg_big) {
        this.bit_dimg_big = bit_dimg_big;
    }

    public JSONArray getBit_dimg_arr() {
        return bit_dimg_arr;
    }

    public void setBit_dimg_arr(JSONArray bit_dimg_arr) {
        this.bit_dimg_arr = bit_dimg_arr;
    }

    public String getBit_dimg() {
        return bit_dimg;
    }

    public void setBit_dimg(String bit_dimg) {
        this.bit_dimg = bit_dimg;
    }

    public String getBit_desc() {
        return bit_desc;
    }

    public void setBit_desc(String bit_desc) {
        this.bit_desc = bit_desc;
    }

    public String getBit_name() {
        return bit_name;
    }

    public void setBit_name(String bit_name) {
        this.bit_name = bit_name;
    }

    public double getBit_price() {
        return bit_price;
    }

    /**
     * Locale.US keeps '.' as the decimal separator whatever the device locale. Examples: 12.5
     * formats as "12.50" and 3.456 as "3.46".
     */
    public String getFormatBit_price() {
        return String.format(Locale.US, "%.2f", bit_price);
    }

    public void setBit_price(double bit_price) {
        this.bit_price = bit_price;
    }

    public double getBit_oprice() {
        return bit_oprice;
    }

    public void setBit_oprice(double bit_oprice) {
        this.bit_oprice = bit_oprice;
    }

    public double getBit_pack_price() {
        return bit_pack_price;
    }

    public void setBit_pack_price(double bit_pack_price) {
        this.bit_pack_price = bit_pack_price;
    }

    public int getBit_sales() {
        return bit_sales;
    }

    public void setBit_sales(int bit_sales) {
        this.bit_sales = bit_sales;
    }

    public int getBit_istype() {
        return bit_istype;
    }

    public void setBit_istype(int bit_istype) {
        this.bit_istype = bit_istype;
    }

    public int getBic_id() {
        return bic_id;
    }

    public void setBic_id(int bic_id) {
        this.bic_id = bic_id;
    }

    /**
     * Returns "" for a null category name.
     */
    public String getBic_name() {
        return bic_name == null ? "" : bic_name;
    }

    public void setBic_name(String bic_name) {
        this.bic_name = bic_name;
    }

    public int getBui_open_status() {
        return bui_open_status;
    }

    public void setBui_open_status(int bui_open_status) {
        this.bui_open_status = bui_open_status;
    }

    public String getBit_url() {
        return bit_url;
    }

    public void setBit_url(String bit_url) {
        this.bit_url = bit_url;
    }

    public int getBit_recom() {
        return bit_recom;
    }

    public void setBit_recom(int bit_recom) {
        this.bit_recom = bit_recom;
    }

    public String getBit_unit() {
        return bit_unit;
    }

    public void setBit_unit(String bit_unit) {
        this.bit_unit = bit_unit;
    }

    public int getIscollection() {
        return iscollection;
    }

    public void setIscollection(int iscollection) {
        this.iscollection = iscollection;
    }

    @Override
    public int getListPosition() {
        return listPosition;
    }

    @Override
    public void setListPosition(int listPosition) {
        this.listPosition = listPosition;
    }

    @Override
    public int getRealListPosition() {
        return realListPosition;
    }

    @Override
    public void setRealListPosition(int realListPosition) {
        this.realListPosition = realListPosition;
    }

    public int getNums() {
        return nums;
    }

    public String getSearch_name() {
        return search_name;
    }

    public void setSearch_name(String search_name) {

        this.search_name = search_name;

    }

    public void setNums(int nums) {

        this.nums = nums;

    }

    public int get_id() {

        return _id;
    }

    public void set_id(int _id) {

        this._id = _id;

    }

    public int getBit_pause() {
        return bit_pause;
    }

    public void setBit_pause(int bit_pause) {
        this.bit_pause = bit_pause;
    }

    /**
     * True only when bit_pause is exactly 1; 0 and any other value read as not paused.
     */
    public boolean getIsPause() {
        return this.bit_pause == 1;
    }

}
