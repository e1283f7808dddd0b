/*
 * Stores a table's Integer id, capacity and the Store it belongs to, with identity rules built on
 * the id. equals matches two Table objects with the same non-null id, while hashCode and compareTo
 * both derive from a hash cached once the id is set.
 */
package com.pelbeno.tablebooking.model.base;

import com.pelbeno.tablebooking.model.Store;
import com.pelbeno.tablebooking.model.Table;

import java.io.Serializable;

public abstract class BaseTable implements Serializable, Comparable {

    // Basic info
    public static String REF = "Table";
    public static String PROP_CAPACITY = "capacity";
    public static String PROP_STORE = "store";
    public static String PROP_ID = "id";
    private int hashCode = Integer.MIN_VALUE;
    // primary key
    private Integer id;
    // fields
    private Integer capacity;
    // many to one
    private Store store;

    /**
     * Both constructors run initialize() last; it is empty here, and a subclass override runs
     * before that subclass's own field initializers.
     */
    public BaseTable() {
        initialize();
    }

    public BaseTable(Integer id) {
        this.setId(id);
        initialize();
    }

    protected void initialize() {
    }

    public Integer getId() {
        return this.id;
    }

    public void setId(Integer id) {
        this.id = id;
        this.hashCode = Integer.MIN_VALUE;
    }

    public Integer getCapacity() {
        return capacity;
    }

    public void setCapacity(Integer capacity) {
        this.capacity = capacity;
    }

    public Store getStore() {
        return store;
    }

    public void setStore(Store store) {
        this.store = store;
    }

    public boolean equals(Object obj) {
        if (null == obj) return false;
        if (!(obj instanceof Table)) return false;
        else {
            Table table = (Table) obj;
            // A null id on either side gives false, so unsaved tables never match.
            if (null == this.getId() || null == table.getId()) return false;
            else return (this.getId().equals(table.getId()));
        }
    }

    public int hashCode() {
        if (Integer.MIN_VALUE == this.hashCode) {
            if (null == this.getId()) return super.hashCode();
            else {
                String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
                this.hashCode = hashStr.hashCode();
            }
        }
        return this.hashCode;
    }


    /**
     * Orders by hash code in reverse: with this hash 10 and the other 20 it returns 1, placing
     * this after the other. Different tables with equal hashes compare as 0, and a null argument
     * throws NullPointerException.
     */
    public int compareTo(Object obj) {
        if (obj.hashCode() > hashCode()) return 1;
        else if (obj.hashCode() < hashCode()) return -1;
        else return 0;
    }


    public String toString() {
        return super.toString();
    }


}
