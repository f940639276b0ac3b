/*
 * Data holder for one table entry with id, number and name, all Strings with plain accessors;
 * unset fields read as null.
 */
package com.eldezo.tasteofindia.beanclass;

public class table_reservation {
    private String id;
    /**
     * table_no is kept as text, so sorting or comparing it as a number needs parsing first.
     */
    private String table_no;
    private String table_name;

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setTable_no(String table_no) {
        this.table_no = table_no;
    }

    public String getTable_no() {
        return table_no;
    }

    public void setTable_name(String table_name) {
        this.table_name = table_name;
    }

    public String getTable_name() {
        return table_name;
    }
}
