/*
 * Narrows the untyped operations of _RootDAO to StoreTable entities. Each read passes
 * StoreTable.class from getReferenceClass() with an Integer key and casts the answer back, and
 * findAll forwards to super. save, saveOrUpdate, update, delete and refresh upcast their argument
 * to Object so the inherited overload receives it. Each has a form taking a Hibernate Session, and
 * all but refresh also have a session-less form. getInstance() hands out one lazily built
 * StoreTableDAO.
 */
package com.pelbeno.tablebooking.model.base;

import com.pelbeno.tablebooking.model.StoreTable;
import com.pelbeno.tablebooking.model.dao.StoreTableDAO;
import com.pelbeno.tablebooking.model.dao._RootDAO;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseStoreTableDAO extends _RootDAO {
    public static StoreTableDAO instance;

    /**
     * Returns the StoreTableDAO held in the public static field, creating it first when the field
     * is null.
     */
    public static StoreTableDAO getInstance() {
        if (null == instance) instance = new StoreTableDAO();
        return instance;
    }

    public Class getReferenceClass() {
        return StoreTable.class;
    }

    public Order getDefaultOrder() {
        return null;
    }

    /**
     * Lets code holding an untyped result, such as an element of a raw list, treat it as a
     * StoreTable; a wrong type throws ClassCastException.
     */
    public StoreTable cast(Object object) {
        return (StoreTable) object;
    }

    public StoreTable get(Integer key) {
        return (StoreTable) get(getReferenceClass(), key);
    }

    public StoreTable get(Integer key, Session s) {
        return (StoreTable) get(getReferenceClass(), key, s);
    }

    public StoreTable load(Integer key) {
        return (StoreTable) load(getReferenceClass(), key);
    }

    public StoreTable load(Integer key, Session s) {
        return (StoreTable) load(getReferenceClass(), key, s);
    }

    /**
     * Combines load with forced initialization: if the result is a lazy proxy, its state is read
     * through s here, while s is open, instead of on first field access.
     */
    public StoreTable loadInitialize(Integer key, Session s) {
        StoreTable obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) Hibernate.initialize(obj);

        return obj;
    }

    /**
     * Return all persistent instances of the com.pelbeno.tablebooking.model.StoreTable class.
     *
     * @return a list of com.pelbeno.tablebooking.model.StoreTable objects.
     */
    @SuppressWarnings("unchecked")
    public List<StoreTable> findAll() {
        return super.findAll();
    }

    /**
     * Return all persistent instances of the com.pelbeno.tablebooking.model.StoreTable class.
     * Order the results by the given order.
     *
     * @param order
     * @return a list of com.pelbeno.tablebooking.model.StoreTable objects.
     */
    @SuppressWarnings("unchecked")
    public List<StoreTable> findAll(Order order) {
        return super.findAll(order);
    }

    /**
     * Return all persistent instances of the com.pelbeno.tablebooking.model.StoreTable class.
     * Order the results by the given order.
     *
     * @param order
     * @return a list of com.pelbeno.tablebooking.model.StoreTable objects.
     */
    @SuppressWarnings("unchecked")
    public List<StoreTable> findAll(Session session, Order order) {
        return super.findAll(session, order);
    }

    public Integer save(StoreTable storeTable) {
        return (Integer) super.save(storeTable);
    }

    public Integer save(StoreTable storeTable, Session s) {
        return (Integer) save((Object) storeTable, s);
    }

    public void saveOrUpdate(StoreTable storeTable) {
        // Upcasting to Object selects the inherited saveOrUpdate(Object); passing the StoreTable
        // type would resolve back to this method and recurse.
        saveOrUpdate((Object) storeTable);
    }

    public void saveOrUpdate(StoreTable storeTable, Session s) {
        saveOrUpdate((Object) storeTable, s);
    }

    public void update(StoreTable storeTable) {
        update((Object) storeTable);
    }

    public void update(StoreTable storeTable, Session s) {
        update((Object) storeTable, s);
    }

    public void delete(Integer id) {
        Object obj = load(id);
        delete(obj);
    }

    public void delete(Integer id, Session s) {
        // The load and the delete share session s, so the object being deleted belongs to the same
        // session that removes it.
        Object obj = load(id, s);
        delete(obj, s);
    }

    public void delete(StoreTable storeTable) {
        delete((Object) storeTable);
    }

    public void delete(StoreTable storeTable, Session s) {
        delete((Object) storeTable, s);
    }

    public void refresh(StoreTable storeTable, Session s) {
        refresh((Object) storeTable, s);
    }
}
