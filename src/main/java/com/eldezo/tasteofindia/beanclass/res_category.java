/*
 * Holds a category's id and name as the strings its setters receive, each returned unchanged by
 * its getter, with no checks or conversion.
 */
package com.eldezo.tasteofindia.beanclass;

/**
 * One restaurant menu category. Unset fields return null.
 */
public class res_category {
    private String id;
    private String category_name;

    public void setId(String id) {
        this.id = id;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getId() {
        return id;
    }

    public String getCategory_name() {
        return category_name;
    }
}
