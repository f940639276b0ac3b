/*
 * Holds one dish's id, name, description, price and image as the strings its setters receive. The
 * price stays text, so it shows exactly as given and needs parsing before any sum. The id can be
 * set but has no getter here.
 */
package com.eldezo.tasteofindia.beanclass;

/**
 * One dish of a menu category. Unset fields return null.
 */
public class menu_items {
    private String id;
    private String item_name;
    private String description;
    private String price;
    private String image;

    public void setId(String id) {
        this.id = id;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getItem_name() {
        return item_name;
    }

    public String getDescription() {
        return description;
    }

    public String getPrice() {
        return price;
    }

    public String getImage() {
        return image;
    }
}
