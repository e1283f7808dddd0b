/*
 * Gives typed access to RegisteredTerminals rows by wrapping the untyped helpers inherited from
 * _RootDAO. Lookups pass getReferenceClass() and a key to the inherited get or load and cast the
 * result back. Queries forward to super.findAll, and writes upcast the entity to Object so the
 * inherited overload handles it. Nearly every operation comes in a pair: one takes an explicit
 * Hibernate Session and one leaves the session to _RootDAO. getInstance() lazily creates a single
 * shared RegisteredTerminalsDAO.
 */
package com.pelbeno.tablebooking.model.base;

import com.pelbeno.tablebooking.model.RegisteredTerminals;
import com.pelbeno.tablebooking.model.dao.RegisteredTerminalsDAO;
import com.pelbeno.tablebooking.model.dao._RootDAO;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseRegisteredTerminalsDAO extends _RootDAO {
    public static RegisteredTerminalsDAO instance;

    /**
     * Builds the RegisteredTerminalsDAO subclass on the first call and returns that same object on
     * later calls; since instance is a public field, setting it to null makes the next call build
     * a new one.
     */
    public static RegisteredTerminalsDAO getInstance() {
        if (null == instance) instance = new RegisteredTerminalsDAO();
        return instance;
    }

    /**
     * Supplies the entity class that get and load hand to the inherited lookups together with the
     * key.
     */
    public Class getReferenceClass() {
        return RegisteredTerminals.class;
    }

    public Order getDefaultOrder() {
        return null;
    }

    /**
     * Throws ClassCastException when the object is not a RegisteredTerminals; a null argument
     * comes back as null.
     */
    public RegisteredTerminals cast(Object object) {
        return (RegisteredTerminals) object;
    }

    public RegisteredTerminals get(Integer key) {
        return (RegisteredTerminals) get(getReferenceClass(), key);
    }

    public RegisteredTerminals get(Integer key, Session s) {
        return (RegisteredTerminals) get(getReferenceClass(), key, s);
    }

    public RegisteredTerminals load(Integer key) {
        return (RegisteredTerminals) load(getReferenceClass(), key);
    }

    public RegisteredTerminals load(Integer key, Session s) {
        return (RegisteredTerminals) load(getReferenceClass(), key, s);
    }

    /**
     * When load returns an uninitialized lazy proxy, Hibernate.initialize fetches its state
     * through s, so s must still be open at this point; the isInitialized check skips that fetch
     * for an object already loaded.
     */
    public RegisteredTerminals loadInitialize(Integer key, Session s) {
        RegisteredTerminals obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) Hibernate.initialize(obj);

        return obj;
    }

    /**
     * Return all persistent instances of the com.pelbeno.tablebooking.model.RegisteredTerminals class.
     *
     * @return a list of com.pelbeno.tablebooking.model.RegisteredTerminals objects.
     */
    @SuppressWarnings("unchecked")
    public List<RegisteredTerminals> findAll() {
        return super.findAll();
    }

    /**
     * Return all persistent instances of the com.pelbeno.tablebooking.model.RegisteredTerminals class.
     * Order the results by the given order.
     *
     * @param order
     * @return a list of com.pelbeno.tablebooking.model.RegisteredTerminals objects.
     */
    @SuppressWarnings("unchecked")
    public List<RegisteredTerminals> findAll(Order order) {
        return super.findAll(order);
    }

    /**
     * Return all persistent instances of the com.pelbeno.tablebooking.model.RegisteredTerminals class.
     * Order the results by the given order.
     *
     * @param order
     * @return a list of com.pelbeno.tablebooking.model.RegisteredTerminals objects.
     */
    @SuppressWarnings("unchecked")
    public List<RegisteredTerminals> findAll(Session session, Order order) {
        return super.findAll(session, order);
    }

    public Integer save(RegisteredTerminals registeredTerminals) {
        return (Integer) super.save(registeredTerminals);
    }

    public Integer save(RegisteredTerminals registeredTerminals, Session s) {
        // The (Object) cast binds this call to the inherited save(Object, Session); without it
        // Java would choose this same overload and recurse without end.
        return (Integer) save((Object) registeredTerminals, s);
    }

    public void saveOrUpdate(RegisteredTerminals registeredTerminals) {
        saveOrUpdate((Object) registeredTerminals);
    }

    public void saveOrUpdate(RegisteredTerminals registeredTerminals, Session s) {
        saveOrUpdate((Object) registeredTerminals, s);
    }

    public void update(RegisteredTerminals registeredTerminals) {
        update((Object) registeredTerminals);
    }

    public void update(RegisteredTerminals registeredTerminals, Session s) {
        update((Object) registeredTerminals, s);
    }

    public void delete(Integer id) {
        Object obj = load(id);
        delete(obj);
    }

    public void delete(Integer id, Session s) {
        Object obj = load(id, s);
        delete(obj, s);
    }

    public void delete(RegisteredTerminals registeredTerminals) {
        delete((Object) registeredTerminals);
    }

    public void delete(RegisteredTerminals registeredTerminals, Session s) {
        delete((Object) registeredTerminals, s);
    }

    public void refresh(RegisteredTerminals registeredTerminals, Session s) {
        refresh((Object) registeredTerminals, s);
    }
}
