/*
 * Holds a package's id, name, image and description exactly as the strings its setters receive,
 * with no checks or conversion. The id's accessors are named set_Id and get_Id, unlike the plain
 * setX and getX pairs of the other three fields.
 */
package com.eldezo.tasteofindia.beanclass;

/**
 * One package, listed by both the party menu and the catering booking. Unset fields return null.
 */
public class cat_book {
    private String id;
    private String package_name;
    private String image;
    private String description;

    public void set_Id(String id) {
        this.id = id;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String get_Id() {
        return id;
    }

    public String getPackage_name() {
        return package_name;
    }

    public String getImage() {
        return image;
    }

    public String getDescription() {
        return description;
    }
}
