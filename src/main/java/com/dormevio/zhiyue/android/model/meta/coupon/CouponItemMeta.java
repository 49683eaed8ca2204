/*
 * Holds a coupon's fields as plain values with getters and setters and no logic. The offer's
 * counts and the taken coupon's code live in one class, so a given instance may have only some
 * fields filled. CouponItemMetas collects these into a list that grows page by page through its
 * addAll.
 */
package com.dormevio.zhiyue.android.model.meta.coupon;

import java.io.Serializable;

/**
 * A coupon: a shop's offer (its title, place, validity, how many it hands out and how many were
 * taken, whether it still hands them out), or one that a customer took, with its code and whether
 * it was used.
 */
public class CouponItemMeta implements Serializable {

    private String id;
    /**
     * Kept apart from id, so one instance can carry two different ids at once.
     */
    private String couponId;
    private String code;
    private String title;
    private String desc;
    /**
     * A single string, not a list.
     */
    private String images;
    private String address;
    /**
     * Text, not a parsed date range; checking it against the current time needs parsing first.
     */
    private String validity;
    /**
     * Both counts default to 0 and nothing here checks them against each other. For example, total
     * 100 and taken 40 leave 60 by subtraction, but the class keeps no such rule itself.
     */
    private int total;
    private int taken;
    /**
     * Text, not a parsed time, so comparing or sorting by it needs parsing first.
     */
    private String startTime;
    /**
     * An int code for which this class defines no constants.
     */
    private int status;
    private String userName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCouponId() {
        return couponId;
    }

    public void setCouponId(String couponId) {
        this.couponId = couponId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getTaken() {
        return taken;
    }

    public void setTaken(int taken) {
        this.taken = taken;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
