/*
 * Keeps an UpdateInfo record: an Integer id, a Boolean updateAvailable flag and an Integer count.
 * Equality compares ids between UpdateInfo objects, hashCode caches a hash of class name and id
 * that setId resets, and compareTo orders by hash.
 */
package com.pelbeno.tablebooking.model.base;

import com.pelbeno.tablebooking.model.UpdateInfo;

import java.io.Serializable;

public abstract class BaseUpdateInfo implements Serializable, Comparable {

    // Basic info
    public static String REF = "UpdateInfo";
    public static String PROP_COUNT = "count";
    public static String PROP_ID = "id";
    public static String PROP_UPDATE_AVAILABLE = "updateAvailable";
    private int hashCode = Integer.MIN_VALUE;
    // primary key
    private Integer id;
    // fields
    private Boolean updateAvailable;
    private Integer count;

    public BaseUpdateInfo() {
        initialize();
    }

    public BaseUpdateInfo(Integer id) {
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

    /**
     * Returns the Boolean wrapper, which is null until set, so unboxing it in a condition at that
     * point throws NullPointerException.
     */
    public Boolean isUpdateAvailable() {
        return updateAvailable;
    }

    public void setUpdateAvailable(Boolean updateAvailable) {
        this.updateAvailable = updateAvailable;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public boolean equals(Object obj) {
        if (null == obj) return false;
        if (!(obj instanceof UpdateInfo)) return false;
        else {
            UpdateInfo updateInfo = (UpdateInfo) obj;
            if (null == this.getId() || null == updateInfo.getId()) return false;
            else return (this.getId().equals(updateInfo.getId()));
        }
    }

    public int hashCode() {
        if (Integer.MIN_VALUE == this.hashCode) {
            // Until an id is set this falls back to the identity hash without caching it.
            if (null == this.getId()) return super.hashCode();
            else {
                String hashStr = this.getClass().getName() + ":" + this.getId().hashCode();
                // If this string hash happens to equal Integer.MIN_VALUE it is recomputed on every
                // call, since that value means not cached.
                this.hashCode = hashStr.hashCode();
            }
        }
        return this.hashCode;
    }


    public int compareTo(Object obj) {
        if (obj.hashCode() > hashCode()) return 1;
        else if (obj.hashCode() < hashCode()) return -1;
        else return 0;
    }


    /**
     * Object.toString calls the overridden hashCode, so once an id is set the hex suffix shows the
     * id-based hash.
     */
    public String toString() {
        return super.toString();
    }


}
