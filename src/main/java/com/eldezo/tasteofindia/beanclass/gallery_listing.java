package com.eldezo.tasteofindia.beanclass;

/**
 * One image of an album. Unset fields return null.
 */
public class gallery_listing {
    private String name;
    private String image;

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
