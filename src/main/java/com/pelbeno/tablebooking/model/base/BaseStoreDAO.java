/*
 * Maps Store entities onto the generic persistence helpers of _RootDAO so callers get Store-typed
 * results instead of Object. Reads send Store.class, taken from getReferenceClass(), with an
 * Integer key to the inherited get or load, while writes hand the entity on as Object. Both kinds
 * have Session and session-less forms, and getInstance() keeps one StoreDAO in a static field.
 */
package com.pelbeno.tablebooking.model.base;

import com.pelbeno.tablebooking.model.Store;
import com.pelbeno.tablebooking.model.dao.StoreDAO;
import com.pelbeno.tablebooking.model.dao._RootDAO;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseStoreDAO extends _RootDAO {
    public static StoreDAO instance;

    /**
     * On the first call this stores a new StoreDAO; every later call returns it while the field
     * stays non-null.
     */
    public static StoreDAO getInstance() {
        if (null == instance) instance = new StoreDAO();
        return instance;
    }

    public Class getReferenceClass() {
        return Store.class;
    }

    /**
     * Null here means the DAO declares no default sort order for Store.
     */
    public Order getDefaultOrder() {
        return null;
    }

    public Store cast(Object object) {
        return (Store) object;
    }

    public Store get(Integer key) {
        return (Store) get(getReferenceClass(), key);
    }

    public Store get(Integer key, Session s) {
        return (Store) get(getReferenceClass(), key, s);
    }

    public Store load(Integer key) {
        return (Store) load(getReferenceClass(), key);
    }

    public Store load(Integer key, Session s) {
        return (Store) load(getReferenceClass(), key, s);
    }

    /**
     * Returns the Store with its state loaded even when load produced a proxy; the fetch happens
     * through s, which must be open.
     */
    public Store loadInitialize(Integer key, Session s) {
        Store obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) Hibernate.initialize(obj);

        return obj;
    }

    /**
     * Return all persistent instances of the com.pelbeno.tablebooking.model.Store class.
     *
     * @return a list of com.pelbeno.tablebooking.model.Store objects.
     */
    @SuppressWarnings("unchecked")
    public List<Store> findAll() {
        // The inherited findAll yields an untyped List, and the unchecked conversion to
        // List<Store> is not checked here, so a wrong element type would only fail where an
        // element is read as Store.
        return super.findAll();
    }

    /**
     * Return all persistent instances of the com.pelbeno.tablebooking.model.Store class.
     * Order the results by the given order.
     *
     * @param order
     * @return a list of com.pelbeno.tablebooking.model.Store objects.
     */
    @SuppressWarnings("unchecked")
    public List<Store> findAll(Order order) {
        return super.findAll(order);
    }

    /**
     * Return all persistent instances of the com.pelbeno.tablebooking.model.Store class.
     * Order the results by the given order.
     *
     * @param order
     * @return a list of com.pelbeno.tablebooking.model.Store objects.
     */
    @SuppressWarnings("unchecked")
    public List<Store> findAll(Session session, Order order) {
        return super.findAll(session, order);
    }

    public Integer save(Store store) {
        // Casts the generated identifier to Integer, the key type used by get, load and delete;
        // any other identifier type throws ClassCastException.
        return (Integer) super.save(store);
    }

    public Integer save(Store store, Session s) {
        return (Integer) save((Object) store, s);
    }

    public void saveOrUpdate(Store store) {
        saveOrUpdate((Object) store);
    }

    public void saveOrUpdate(Store store, Session s) {
        saveOrUpdate((Object) store, s);
    }

    public void update(Store store) {
        update((Object) store);
    }

    public void update(Store store, Session s) {
        update((Object) store, s);
    }

    public void delete(Integer id) {
        // Deleting by id needs an object, so the Store is loaded first; declaring obj as Object
        // routes the call to the inherited delete(Object).
        Object obj = load(id);
        delete(obj);
    }

    public void delete(Integer id, Session s) {
        Object obj = load(id, s);
        delete(obj, s);
    }

    public void delete(Store store) {
        delete((Object) store);
    }

    public void delete(Store store, Session s) {
        delete((Object) store, s);
    }

    public void refresh(Store store, Session s) {
        refresh((Object) store, s);
    }
}
