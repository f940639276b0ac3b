/*
 * Holds one item's id, name, image URL and description as the strings its setters receive, with no
 * checks or conversion; each field's getter returns the stored value unchanged.
 */
package com.eldezo.tasteofindia.beanclass;

/**
 * One item of a party package's menu. Unset fields return null.
 */
public class party_menu2_bean {
    private String id;
    private String name;
    /**
     * Kept as text; nothing here checks that it is a valid URL.
     */
    private String imageurl;
    private String description;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImageurl() {
        return imageurl;
    }

    public String getDescription() {
        return description;
    }
}
