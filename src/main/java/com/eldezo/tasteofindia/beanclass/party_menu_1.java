/*
 * Holds a menu's id, name, image and description as the strings its setters receive; only id and
 * name have getters, so image and description are stored but can't be read back here.
 */
package com.eldezo.tasteofindia.beanclass;

/**
 * One menu of a party package. Unset fields return null.
 */
public class party_menu_1 {
    private String id;
    private String menu_name;
    private String image;
    private String description;

    public void setId(String id) {
        this.id = id;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getId() {
        return id;
    }

    public String getMenu_name() {
        return menu_name;
    }
}
