/*
 * Looks up Admin rows through Hibernate Criteria queries. Each method opens its own session and
 * hands it to closeSession in a finally block, so every return path releases it, including the
 * early null returns. Both lookups return the first row of the result, or null when nothing
 * matches or the input is missing.
 */
package com.pelbeno.tablebooking.model.dao;

import com.pelbeno.tablebooking.model.Admin;
import com.pelbeno.tablebooking.model.Customer;
import com.pelbeno.tablebooking.model.base.BaseAdminDAO;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

public class AdminDAO extends BaseAdminDAO {

    /**
     * The single login value is matched against either the user-name or the email property, and
     * the password must also match exactly. A null or empty userName returns null before any query
     * runs, so ("", "x") gives null.
     */
    public Admin findByUserNameAndPassword(String userName, String password) {

        Session session = null;
        try {
            session = createNewSession();
            Criteria criteria = session.createCriteria(Admin.class);
            if (StringUtils.isNotEmpty(userName)) {
                criteria.add(Restrictions.or(Restrictions.eq(Admin.PROP_USER_NAME, userName), Restrictions.eq(Customer.PROP_EMAIL, userName)));
                criteria.add(Restrictions.eq(Admin.PROP_PASSWORD, password));
                if (criteria.list().isEmpty()) {
                    return null;
                } else {
                    return (Admin) criteria.list().get(0);
                }
            } else {
                return null;
            }
        } finally {
            if (session != null) closeSession(session);
        }
    }

    /**
     * Reads the stored Admin again using only the id of the given object, and a null argument
     * returns null.
     */
    public Admin findByUser(Admin admin) {

        Session session = null;
        try {
            session = createNewSession();
            Criteria criteria = session.createCriteria(Admin.class);
            if (admin != null) {
                criteria.add(Restrictions.eq(Admin.PROP_ID, admin.getId()));

                if (criteria.list().isEmpty()) {
                    return null;
                } else {
                    return (Admin) criteria.list().get(0);
                }
            } else {
                return null;
            }
        } finally {
            if (session != null) closeSession(session);
        }
    }
}
