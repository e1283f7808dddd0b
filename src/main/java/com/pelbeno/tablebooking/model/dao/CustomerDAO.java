/*
 * Looks up Customer rows through Hibernate Criteria queries, each method opening a fresh session
 * and closing it in finally on every path. Every lookup returns the first matching row or null.
 * findByUserName and findByEmailOrContact turn any exception into null, so to callers a failed
 * query looks the same as no match. findByUserNameAndPassword lets exceptions propagate instead.
 */
package com.pelbeno.tablebooking.model.dao;

import com.pelbeno.tablebooking.model.Customer;
import com.pelbeno.tablebooking.model.base.BaseCustomerDAO;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class CustomerDAO extends BaseCustomerDAO {

    /**
     * Matches the user-name property exactly and nothing else, and null or empty input returns
     * null before querying.
     */
    public Customer findByUserName(String userName) {
        Session session = null;
        try {
            session = createNewSession();
            Criteria criteria = session.createCriteria(Customer.class);
            if (StringUtils.isNotEmpty(userName)) {
                criteria.add(Restrictions.eq(Customer.PROP_USER_NAME, userName));
                if (criteria.list().isEmpty()) {
                    return null;
                } else {
                    return (Customer) criteria.list().get(0);
                }
            } else {
                return null;
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (session != null) closeSession(session);
        }
    }

    /**
     * The login value may be either a user name or an email, and the password must also match
     * exactly. For "ann", a row matches if its user name or its email is "ann".
     */
    public Customer findByUserNameAndPassword(String userName, String password) {
        Session session = null;
        try {
            session = createNewSession();
            Criteria criteria = session.createCriteria(Customer.class);
            if (StringUtils.isNotEmpty(userName)) {
                criteria.add(Restrictions.or(Restrictions.eq(Customer.PROP_USER_NAME, userName), Restrictions.eq(Customer.PROP_EMAIL, userName)));
                criteria.add(Restrictions.eq(Customer.PROP_PASSWORD, password));
                if (criteria.list().isEmpty()) {
                    return null;
                } else {
                    return (Customer) criteria.list().get(0);
                }
            } else {
                return null;
            }
        } finally {
            if (session != null) closeSession(session);
        }
    }

    /**
     * Email takes precedence: when both values are given, only email is matched and contact is
     * ignored. Contact is used only when email is null or empty, and when both are empty the
     * method returns null.
     */
    public Customer findByEmailOrContact(String email, String contact) {
        Session session = null;
        try {
            session = createNewSession();
            Criteria criteria = session.createCriteria(Customer.class);
            if (StringUtils.isNotEmpty(email)) {
                criteria.add(Restrictions.eq(Customer.PROP_EMAIL, email));
            } else if (StringUtils.isNotEmpty(contact)) {
                criteria.add(Restrictions.eq(Customer.PROP_PHONE, contact));
            } else {
                return null;
            }
            if (criteria.list().isEmpty()) {
                return null;
            } else {
                return (Customer) criteria.list().get(0);
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (session != null) closeSession(session);
        }
    }


}
