/*
 * Holds one user's account, balance and membership data as mapped by Gson, and is Serializable.
 * Numeric values are kept as strings and converted on each read: a null or empty string reads as
 * 0, while a non-numeric one makes the parse throw NumberFormatException. Membership is judged
 * from both the status flag and the end timestamp. Visitor status is derived from guestStatus, not
 * stored.
 */
package com.hh.wifispeed.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserInfo implements Serializable {
    private String userId;
    /**
     * The JSON key differs from the field name, so renaming this field does not change which key
     * is read.
     */
    @SerializedName("phoNum")
    private String phoneNum;
    private String nikeName;
    private String iconPath;
    private String currentMoney;
    private String todayGold;
    private String currentGold;
    private String todayLuckRotary;
    private String currentLuckRotary;
    private String guestStatus; //是否游客 0-游客 1-否
    private String todayReceiveStatus; //今日是否签到  0-未签到 1-已签到
    private String todayCorrectAdCount;
    private String payStatus; // 是否支付  0-未支付 1-已支付
    private String signMoney; // 会员签到赠送的次卡金额
    private String uuid; // 会员唯一编号
    private String memberStatus; // 是否是会员
    private long memberStart; // 会员开始时间(时间戳形式，单位为毫秒)
    private long memberEnd; // 会员结束是时间(时间戳形式，单位为毫秒)

    private boolean isVisitor = false; //标记是否是游客

    /**
     * Parses on every call, so "12.5" gives 12.5 and null or "" gives 0.
     */
    public double getCurrentGold() {
        return TextUtils.isEmpty(currentGold) ? 0 : Double.parseDouble(currentGold);
    }

    /**
     * Integer.parseInt is used, so a decimal string such as "3.0" throws instead of being
     * truncated.
     */
    public int getCurrentLuckRotary() {
        return TextUtils.isEmpty(currentLuckRotary) ? 0 : Integer.parseInt(currentLuckRotary);
    }

    public double getCurrentMoney() {
        return TextUtils.isEmpty(currentMoney) ? 0 : Double.parseDouble(currentMoney);
    }

    /**
     * A missing value reads as 0, which isVisitor treats as a visitor, so a response without
     * guestStatus makes the user a visitor.
     */
    public int getGuestStatus() {
        return TextUtils.isEmpty(guestStatus) ? 0 : Integer.parseInt(guestStatus);
    }

    public String getIconPath() {
        return iconPath;
    }

    public long getMemberEnd() {
        return memberEnd;
    }

    public long getMemberStart() {
        return memberStart;
    }

    /**
     * Returns "1" only when the stored flag is exactly "1" and memberEnd is still in the future. A
     * flag of "1" with memberEnd one second in the past yields "0", as does any other flag,
     * including null.
     */
    public String getMemberStatus() {
        if ("1".equals(memberStatus)) {
            return memberEnd > System.currentTimeMillis() ? "1" : "0";
        }
        return "0";
    }

    public String getNikeName() {
        return nikeName;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public double getSignMoney() {
        return TextUtils.isEmpty(signMoney) ? 0 : Double.parseDouble(signMoney);
    }

    public int getTodayCorrectAdCount() {
        return TextUtils.isEmpty(todayCorrectAdCount) ? 0 : Integer.parseInt(todayCorrectAdCount);
    }

    public double getTodayGold() {
        return TextUtils.isEmpty(todayGold) ? 0 : Double.parseDouble(todayGold);
    }

    public int getTodayLuckRotary() {
        return TextUtils.isEmpty(todayLuckRotary) ? 0 : Integer.parseInt(todayLuckRotary);
    }

    public int getTodayReceiveStatus() {
        return TextUtils.isEmpty(todayReceiveStatus) ? 0 : Integer.parseInt(todayReceiveStatus);
    }

    public String getUserId() {
        return userId;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Compares the parsed guestStatus with 0, which the field's note marks as a visitor.
     */
    public boolean isVisitor() {
        return getGuestStatus() == 0;
    }


    /**
     * Setters store raw strings that the getters parse later, so an invalid number only fails when
     * it is read.
     */
    public void setCurrentGold(String currentGold) {
        this.currentGold = currentGold;
    }

    public void setCurrentLuckRotary(String currentLuckRotary) {
        this.currentLuckRotary = currentLuckRotary;
    }

    public void setCurrentMoney(String currentMoney) {
        this.currentMoney = currentMoney;
    }

    public void setGuestStatus(String guestStatus) {
        this.guestStatus = guestStatus;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    /**
     * Milliseconds, compared with System.currentTimeMillis in getMemberStatus.
     */
    public void setMemberEnd(long memberEnd) {
        this.memberEnd = memberEnd;
    }

    public void setMemberStart(long memberStart) {
        this.memberStart = memberStart;
    }

    public void setMemberStatus(String memberStatus) {
        this.memberStatus = memberStatus;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setSignMoney(String signMoney) {
        this.signMoney = signMoney;
    }

    public void setTodayCorrectAdCount(String todayCorrectAdCount) {
        this.todayCorrectAdCount = todayCorrectAdCount;
    }

    public void setTodayGold(String todayGold) {
        this.todayGold = todayGold;
    }

    public void setTodayLuckRotary(String todayLuckRotary) {
        this.todayLuckRotary = todayLuckRotary;
    }

    public void setTodayReceiveStatus(String todayReceiveStatus) {
        this.todayReceiveStatus = todayReceiveStatus;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVisitor(boolean isVisitor) {
        this.isVisitor = isVisitor;
    }
}
