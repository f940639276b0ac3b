/*
 * Holds an album's id, name, count and accessfrom as the strings its setters were given, with no
 * checks or conversion; only id and name can be read back through getters.
 */
package com.eldezo.tasteofindia.beanclass;

/**
 * One photo album. Unset fields return null.
 */
public class bean_album {
    private String id;
    private String name;
    private String count;
    private String accessfrom;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setAccessfrom(String accessfrom) {
        this.accessfrom = accessfrom;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
