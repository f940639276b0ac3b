/*
 * Plain data holder for one loyalty program record, with a getter and setter per field and no
 * other logic. Every field, including counts, limits and dates, is kept as a String, so callers
 * must parse and validate values themselves. A getter returns null until its setter has been
 * called.
 */
package com.eldezo.tasteofindia.beanclass;

public class loyalty_program_bean {
    /**
     * Setters accept any value, including null or empty strings, without checks.
     */
    private String id;
    private String code;
    private String name;
    private String description;
    private String offer_details;
    /**
     * stamp_options, free and stamp_count are held as text, not numbers, so arithmetic on them
     * needs parsing that can fail on empty or non-numeric values.
     */
    private String stamp_options;
    private String free;
    /**
     * password is held and returned as plain text, like every other field.
     */
    private String password;
    /**
     * daily_limit is text too, and nothing here enforces it.
     */
    private String daily_limit;
    /**
     * The four image fields are stored as given, and nothing here loads or checks them.
     */
    private String header_image;
    private String background_image;
    private String stamp_image;
    private String free_image;
    /**
     * The expiration range is two unparsed strings, so nothing here checks that the from date
     * comes before the to date or that either is a valid date.
     */
    private String expiration_fromdate;
    private String expiration_todate;
    private String stamp_count;

    /**
     * Each setter assigns the reference as given, so the last call wins.
     */
    public void setId(String id) {
        this.id = id;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setOffer_details(String offer_details) {
        this.offer_details = offer_details;
    }

    public void setStamp_options(String stamp_options) {
        this.stamp_options = stamp_options;
    }

    public void setFree(String free) {
        this.free = free;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setDaily_limit(String daily_limit) {
        this.daily_limit = daily_limit;
    }

    public void setHeader_image(String header_image) {
        this.header_image = header_image;
    }

    public void setBackground_image(String background_image) {
        this.background_image = background_image;
    }

    public void setStamp_image(String stamp_image) {
        this.stamp_image = stamp_image;
    }

    public void setFree_image(String free_image) {
        this.free_image = free_image;
    }

    public void setExpiration_fromdate(String expiration_fromdate) {
        this.expiration_fromdate = expiration_fromdate;
    }

    public void setExpiration_todate(String expiration_todate) {
        this.expiration_todate = expiration_todate;
    }

    public void setStamp_count(String stamp_count) {
        this.stamp_count = stamp_count;
    }

    /**
     * Each getter returns the stored reference unchanged, or null if it was never set.
     */
    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getOffer_details() {
        return offer_details;
    }

    public String getStamp_options() {
        return stamp_options;
    }

    public String getFree() {
        return free;
    }

    public String getPassword() {
        return password;
    }

    public String getDaily_limit() {
        return daily_limit;
    }

    public String getHeader_image() {
        return header_image;
    }

    public String getBackground_image() {
        return background_image;
    }

    public String getStamp_image() {
        return stamp_image;
    }

    public String getFree_image() {
        return free_image;
    }

    public String getExpiration_fromdate() {
        return expiration_fromdate;
    }

    public String getExpiration_todate() {
        return expiration_todate;
    }

    public String getStamp_count() {
        return stamp_count;
    }
}
