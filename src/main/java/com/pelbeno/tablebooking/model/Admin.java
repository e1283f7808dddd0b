/*
 * A Serializable bean for an administrator's account: an id, user name, email and password, each
 * with a getter and setter. The PROP_ constants hold property names as strings, and this class has
 * none for email.
 */
package com.pelbeno.tablebooking.model;

import java.io.Serializable;

/**
 * An administrator of the booking service.
 */
public class Admin implements Serializable {

    public static String PROP_ID = "id";
    public static String PROP_USER_NAME = "userName";
    public static String PROP_PASSWORD = "password";

    /**
     * Integer rather than int, so it can stay null until an id is set.
     */
    private Integer id;
    private String userName;
    // AdminDAO matches it through Customer.PROP_EMAIL, which names the same property.
    private String email;
    private String password;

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
}
