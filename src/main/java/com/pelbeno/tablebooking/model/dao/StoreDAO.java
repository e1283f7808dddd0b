/*
 * Looks up Store rows through Hibernate Criteria queries by user name, login credentials, email or
 * phone, and store id. Each method opens its own session and closes it in finally, so the early
 * null returns still release it. Every lookup returns the first matching row or null. None of them
 * catches exceptions, so query failures reach the caller.
 */
package com.pelbeno.tablebooking.model.dao;

import com.pelbeno.tablebooking.model.Store;
import com.pelbeno.tablebooking.model.base.BaseStoreDAO;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class StoreDAO extends BaseStoreDAO {

    /**
     * Matches the user-name property exactly, and null or empty input returns null without
     * querying.
     */
    public Store findByUserName(String userName) {
        Session session = null;
        try {
            session = createNewSession();
            Criteria criteria = session.createCriteria(Store.class);
            if (StringUtils.isNotEmpty(userName)) {
                criteria.add(Restrictions.eq(Store.PROP_USER_NAME, userName));
                if (criteria.list().isEmpty()) {
                    return null;
                } else {
                    return (Store) criteria.list().get(0);
                }
            } else {
                return null;
            }
        } finally {
            if (session != null) closeSession(session);
        }
    }
    /**
     * The login value is matched against either the user-name or the email property, and the
     * password must match exactly as well.
     */
    public Store findByUserNameAndPassword(String userName, String password) {

        Session session = null;
        try {
            session = createNewSession();
            Criteria criteria = session.createCriteria(Store.class);
            if (StringUtils.isNotEmpty(userName)) {
                criteria.add(Restrictions.or(Restrictions.eq(Store.PROP_USER_NAME, userName), Restrictions.eq(Store.PROP_EMAIL, userName)));
                criteria.add(Restrictions.eq(Store.PROP_PASSWORD, password));
                if (criteria.list().isEmpty()) {
                    return null;
                } else {
                    return (Store) criteria.list().get(0);
                }
            } else {
                return null;
            }
        } finally {
            if (session != null) closeSession(session);
        }
    }

    /**
     * Unlike the customer lookup, both values go into one OR restriction, so a store that matches
     * either the email or the phone is returned. The query runs when at least one value is
     * non-empty, and when both are empty the method returns null.
     */
    public Store findByEmailOrContact(String email, String contact) {
        Session session = null;
        try {
            session = createNewSession();
            Criteria criteria = session.createCriteria(Store.class);
            if (StringUtils.isNotEmpty(email) || StringUtils.isNotEmpty(contact)) {
                criteria.add(Restrictions.or(Restrictions.eq(Store.PROP_EMAIL, email), Restrictions.eq(Store.PROP_PHONE, contact)));
                if (criteria.list().isEmpty()) {
                    return null;
                } else {
                    return (Store) criteria.list().get(0);
                }
            } else {
                return null;
            }
        } finally {
            if (session != null) closeSession(session);
        }
    }

    /**
     * Matches the store-id property against the given String, and null or empty input returns null
     * before querying.
     */
    public Store findByID(String storeId) {
        Session session = null;
        try {
            session = createNewSession();
            Criteria criteria = session.createCriteria(Store.class);
            if (StringUtils.isNotEmpty(storeId)) {
                criteria.add(Restrictions.eq(Store.PROP_STORE_ID, storeId));
                if (criteria.list().isEmpty()) {
                    return null;
                } else {
                    return (Store) criteria.list().get(0);
                }
            } else {
                return null;
            }
        } finally {
            if (session != null) closeSession(session);
        }
    }




}
