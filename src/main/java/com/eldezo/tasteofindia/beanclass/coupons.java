/*
 * Holds one coupon's seventeen values, each stored as the string its setter receives, with no
 * parsing, checks or defaults. Amounts, dates, times and flags all stay text here, so any
 * arithmetic, date comparison or yes/no test on them falls to the code that reads them. Getters
 * return the stored values unchanged; coupon_type and timing_days have setters but no getter in
 * this class.
 */
package com.eldezo.tasteofindia.beanclass;

/**
 * One coupon of this device. Unset fields return null.
 */
public class coupons {
    private String id;
    private String coupon_name;
    private String coupon_code;
    private String coupon_type;
    private String checktype;
    /**
     * A string, not a number: code that computes a discount must parse it and handle text that is
     * not a number.
     */
    private String discount_amount;
    /**
     * Kept beside discount_amount; this class neither combines the two nor decides what either
     * means.
     */
    private String discount_type;
    /**
     * Both ends of the validity range keep whatever format the caller passes; nothing here orders
     * or compares them.
     */
    private String valid_from;
    private String valid_to;
    /**
     * The daily time window and its days are likewise stored as the text they were given.
     */
    private String timing_from;
    private String timing_to;
    private String timing_days;
    private String offer_details;
    private String image;
    private String password;
    /**
     * Flags kept as strings, not booleans, so whatever values the source sends pass through
     * unchanged.
     */
    private String expired;
    private String used;

    public void setId(String id) {
        this.id = id;
    }

    public void setCoupon_name(String coupon_name) {
        this.coupon_name = coupon_name;
    }

    public void setCoupon_code(String coupon_code) {
        this.coupon_code = coupon_code;
    }

    public void setCoupon_type(String coupon_type) {
        this.coupon_type = coupon_type;
    }

    public void setChecktype(String checktype) {
        this.checktype = checktype;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public void setValid_from(String valid_from) {
        this.valid_from = valid_from;
    }

    public void setValid_to(String valid_to) {
        this.valid_to = valid_to;
    }

    public void setTiming_from(String timing_from) {
        this.timing_from = timing_from;
    }

    public void setTiming_to(String timing_to) {
        this.timing_to = timing_to;
    }

    public void setTiming_days(String timing_days) {
        this.timing_days = timing_days;
    }

    public void setOffer_details(String offer_details) {
        this.offer_details = offer_details;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setExpired(String expired) {
        this.expired = expired;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getId() {
        return id;
    }

    public String getCoupon_name() {
        return coupon_name;
    }

    public String getCoupon_code() {
        return coupon_code;
    }

    public String getChecktype() {
        return checktype;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public String getValid_from() {
        return valid_from;
    }

    public String getValid_to() {
        return valid_to;
    }

    public String getTiming_from() {
        return timing_from;
    }

    public String getTiming_to() {
        return timing_to;
    }

    public String getOffer_details() {
        return offer_details;
    }

    public String getImage() {
        return image;
    }

    public String getPassword() {
        return password;
    }

    public String getExpired() {
        return expired;
    }

    public String getUsed() {
        return used;
    }
}
