/*
 * Gives the generic _RootDAO operations Customer as their entity class and creates one shared
 * CustomerDAO on first request. findAll() gets no default order.
 */
package com.pelbeno.tablebooking.model.base;

import com.pelbeno.tablebooking.model.Customer;
import com.pelbeno.tablebooking.model.dao.CustomerDAO;
import com.pelbeno.tablebooking.model.dao._RootDAO;

import org.hibernate.criterion.Order;

/**
 * Base DAO for Customer.
 */
public abstract class BaseCustomerDAO extends _RootDAO {
    public static CustomerDAO instance;

    public static CustomerDAO getInstance() {
        if (null == instance) instance = new CustomerDAO();
        return instance;
    }

    public Class getReferenceClass() {
        return Customer.class;
    }

    public Order getDefaultOrder() {
        // Null means findAll adds no ordering, so the database decides the row order.
        return null;
    }
}
