/*
 * Data holder for one stamp entry: its id, two image values and a used marker, each kept as a
 * String with a plain getter and setter.
 */
package com.eldezo.tasteofindia.beanclass;

public class stamp_count {
    private String stamp_id;
    private String stamp_image;
    private String free_image;
    /**
     * used is text, not a boolean, so callers compare its string value themselves.
     */
    private String used;

    public void setStamp_id(String stamp_id) {
        this.stamp_id = stamp_id;
    }

    public void setStamp_image(String stamp_image) {
        this.stamp_image = stamp_image;
    }

    public void setFree_image(String free_image) {
        this.free_image = free_image;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getStamp_id() {
        return stamp_id;
    }

    public String getStamp_image() {
        return stamp_image;
    }

    public String getFree_image() {
        return free_image;
    }

    public String getUsed() {
        return used;
    }
}
