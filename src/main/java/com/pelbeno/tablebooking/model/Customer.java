/*
 * A Serializable bean for a customer's account, like Admin but with a phone number and no PROP_ID
 * constant. The PROP_ constants hold the bean's property names as strings, and Admin's email is
 * matched through PROP_EMAIL as well.
 */
package com.pelbeno.tablebooking.model;

import java.io.Serializable;

/**
 * A customer who books tables.
 */
public class Customer implements Serializable {

    public static String PROP_USER_NAME = "userName";
    public static String PROP_EMAIL = "email";
    public static String PROP_PASSWORD = "password";
    public static String PROP_PHONE = "phone";

    private Integer id;
    private String userName;
    private String email;
    private String password;
    /**
     * Kept as free text; the example saves "555-0111" and finds the customer again by it.
     */
    private String phone;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
