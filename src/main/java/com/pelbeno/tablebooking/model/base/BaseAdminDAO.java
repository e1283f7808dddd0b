/*
 * Gives the generic _RootDAO operations Admin as their entity class and creates one shared
 * AdminDAO on first request. findAll() gets no default order.
 */
package com.pelbeno.tablebooking.model.base;

import com.pelbeno.tablebooking.model.Admin;
import com.pelbeno.tablebooking.model.dao.AdminDAO;
import com.pelbeno.tablebooking.model.dao._RootDAO;

import org.hibernate.criterion.Order;

/**
 * Base DAO for Admin.
 */
public abstract class BaseAdminDAO extends _RootDAO {
    public static AdminDAO instance;

    public static AdminDAO getInstance() {
        if (null == instance) instance = new AdminDAO();
        return instance;
    }

    public Class getReferenceClass() {
        return Admin.class;
    }

    public Order getDefaultOrder() {
        // Null means findAll adds no ordering, so the database decides the row order.
        return null;
    }
}
