/*
 * Gives each subclass DAO its get, load, findAll and write operations through Hibernate. Every
 * operation comes in two forms. The form without a session opens one, calls the session form and
 * closes it in a finally block. The form with a session leaves opening and closing to the caller.
 * Subclasses supply the entity class and the default order that findAll uses.
 */
package com.pelbeno.tablebooking.model.dao;

import java.io.Serializable;
import java.util.List;
import java.util.function.Function;

import org.hibernate.Criteria;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.AvailableSettings;
import org.hibernate.cfg.Configuration;
import org.hibernate.criterion.Order;

/**
 * Root of every DAO: one SessionFactory built from hibernate.cfg.xml, a new session per call that
 * is not given one, and every write in a transaction.
 */
public abstract class _RootDAO {
    /**
     * Built once, on first use, and shared by every subclass. The getter is static synchronized,
     * so concurrent first calls build only one factory.
     */
    private static SessionFactory sessionFactory;

    /**
     * The system property hibernate.connection.url, when set, replaces the configured database URL
     * (the tests use an in-memory H2 this way).
     */
    protected static synchronized SessionFactory getSessionFactory() {
        if (null == sessionFactory) {
            Configuration configuration = new Configuration().configure();
            String url = System.getProperty(AvailableSettings.URL);
            if (null != url) configuration.setProperty(AvailableSettings.URL, url);
            sessionFactory = configuration.buildSessionFactory();
        }
        return sessionFactory;
    }

    public abstract Class getReferenceClass();

    public abstract Order getDefaultOrder();

    public Session createNewSession() {
        return getSessionFactory().openSession();
    }

    public void closeSession(Session session) {
        // Does nothing for a null or already closed session, so finally blocks can call it without
        // checks.
        if (null != session && session.isOpen()) session.close();
    }

    public Object get(Class refClass, Serializable key) {
        Session s = createNewSession();
        try {
            return get(refClass, key, s);
        } finally {
            closeSession(s);
        }
    }

    public Object get(Class refClass, Serializable key, Session s) {
        return s.get(refClass, key);
    }

    public Object load(Class refClass, Serializable key) {
        Session s = createNewSession();
        try {
            return load(refClass, key, s);
        } finally {
            closeSession(s);
        }
    }

    /**
     * Unlike Session.get, which returns null for a missing key, Session.load may return a proxy
     * without querying. A missing row then shows as an exception when the proxy is first used.
     */
    public Object load(Class refClass, Serializable key, Session s) {
        return s.load(refClass, key);
    }

    public List findAll() {
        return findAll(getDefaultOrder());
    }

    public List findAll(Order order) {
        Session s = createNewSession();
        try {
            return findAll(s, order);
        } finally {
            closeSession(s);
        }
    }

    /**
     * A Criteria over getReferenceClass() with no restriction, so the list holds every row of the
     * subclass's entity.
     */
    public List findAll(Session s, Order order) {
        Criteria criteria = s.createCriteria(getReferenceClass());
        if (null != order) criteria.addOrder(order);
        return criteria.list();
    }

    public Serializable save(Object obj) {
        // Session.save returns the generated identifier, which write passes back as Object, hence
        // the cast.
        return (Serializable) write(s -> s.save(obj));
    }

    public Serializable save(Object obj, Session s) {
        return (Serializable) write(s, x -> x.save(obj));
    }

    public void saveOrUpdate(Object obj) {
        // The lambda returns null because write takes a Function and saveOrUpdate has no result.
        write(s -> { s.saveOrUpdate(obj); return null; });
    }

    public void saveOrUpdate(Object obj, Session s) {
        write(s, x -> { x.saveOrUpdate(obj); return null; });
    }

    public void update(Object obj) {
        write(s -> { s.update(obj); return null; });
    }

    public void update(Object obj, Session s) {
        write(s, x -> { x.update(obj); return null; });
    }

    public void delete(Object obj) {
        write(s -> { s.delete(obj); return null; });
    }

    public void delete(Object obj, Session s) {
        write(s, x -> { x.delete(obj); return null; });
    }

    public void refresh(Object obj, Session s) {
        s.refresh(obj);
    }

    private Object write(Function<Session, Object> work) {
        Session s = createNewSession();
        try {
            return write(s, work);
        } finally {
            closeSession(s);
        }
    }

    /**
     * Runs the work in the session's open transaction, or else in a new one that is committed here
     * and rolled back on failure.
     */
    private Object write(Session s, Function<Session, Object> work) {
        // tx also serves as a flag: null means the transaction belongs to the caller, so this call
        // neither commits it nor rolls it back.
        Transaction tx = s.getTransaction().isActive() ? null : s.beginTransaction();
        try {
            Object result = work.apply(s);
            if (null != tx) tx.commit();
            return result;
        } catch (RuntimeException e) {
            // Applies only to a transaction begun here that is still active, for example when
            // work.apply threw. The exception is rethrown unchanged.
            if (null != tx && tx.isActive()) tx.rollback();
            throw e;
        }
    }
}
