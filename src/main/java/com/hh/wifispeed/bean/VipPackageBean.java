/*
 * Describes one purchasable membership package. Prices and type are kept as strings and parsed on
 * each read, with null or empty reading as 0.
 */
package com.hh.wifispeed.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class VipPackageBean implements Serializable {
    private String id;
    private String originalPrice; // 原价
    private String todayPrice; // 特价
    private String title;
    private String type; // 会员类型
    private String memDesc; // 会员描述
    private String memRight; // 会员权益

    public VipPackageBean() {
    }

    public String getId() {
        return id;
    }

    public String getMemDesc() {
        return memDesc;
    }

    public String getMemRight() {
        return memRight;
    }

    /**
     * Returns the stored amount unscaled. VipPurchaseDialog divides it by 100 before display, so
     * "990" becomes 9.9.
     */
    public double getOriginalPrice() {
        return TextUtils.isEmpty(originalPrice) ? 0 : Double.parseDouble(originalPrice);
    }

    public String getTitle() {
        return title;
    }

    public double getTodayPrice() {
        return TextUtils.isEmpty(todayPrice) ? 0 : Double.parseDouble(todayPrice);
    }

    /**
     * Integer.parseInt throws on a non-integer string such as "1.0".
     */
    public int getType() {
        return TextUtils.isEmpty(type) ? 0 : Integer.parseInt(type);
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMemDesc(String memDesc) {
        this.memDesc = memDesc;
    }

    public void setMemRight(String memRight) {
        this.memRight = memRight;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTodayPrice(String todayPrice) {
        this.todayPrice = todayPrice;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * Leaves id, type, memDesc and memRight null, so getType returns 0 for packages built this
     * way.
     */
    public VipPackageBean(String title, String originalPrice, String todayPrice) {
        this.title = title;
        this.originalPrice = originalPrice;
        this.todayPrice = todayPrice;
    }
}
