package com.pelbeno.tablebooking.model;

import java.io.Serializable;

/**
 * A terminal registered with the booking service.
 */
public class RegisteredTerminals implements Serializable {

    private Integer id;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }
}
