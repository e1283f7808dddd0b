/*
 * Adapts _RootDAO's generic persistence calls to the Table entity. Lookups send Table.class and an
 * Integer key to the inherited get or load and cast the result. save returns the new key as
 * Integer, while updates, deletes and refreshes forward the entity as Object. Methods taking a
 * Session use the caller's session; the others leave the choice of session to _RootDAO.
 * getInstance() lazily creates a shared TableDAO.
 */
package com.pelbeno.tablebooking.model.base;

import com.pelbeno.tablebooking.model.Table;
import com.pelbeno.tablebooking.model.dao.TableDAO;
import com.pelbeno.tablebooking.model.dao._RootDAO;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseTableDAO extends _RootDAO {
    public static TableDAO instance;

    /**
     * A null field triggers creation of a TableDAO, which later calls return unchanged.
     */
    public static TableDAO getInstance() {
        if (null == instance) instance = new TableDAO();
        return instance;
    }

    public Class getReferenceClass() {
        return Table.class;
    }

    /**
     * Null signals that no default ordering is declared for Table.
     */
    public Order getDefaultOrder() {
        return null;
    }

    public Table cast(Object object) {
        return (Table) object;
    }

    public Table get(Integer key) {
        return (Table) get(getReferenceClass(), key);
    }

    public Table get(Integer key, Session s) {
        return (Table) get(getReferenceClass(), key, s);
    }

    public Table load(Integer key) {
        return (Table) load(getReferenceClass(), key);
    }

    public Table load(Integer key, Session s) {
        return (Table) load(getReferenceClass(), key, s);
    }

    public Table loadInitialize(Integer key, Session s) {
        Table obj = load(key, s);
        // Hibernate.initialize runs only for an unloaded proxy and fetches through s, so s must be
        // open here.
        if (!Hibernate.isInitialized(obj)) Hibernate.initialize(obj);

        return obj;
    }

    /**
     * Return all persistent instances of the com.pelbeno.tablebooking.model.Table class.
     *
     * @return a list of com.pelbeno.tablebooking.model.Table objects.
     */
    @SuppressWarnings("unchecked")
    public List<Table> findAll() {
        return super.findAll();
    }

    /**
     * Return all persistent instances of the com.pelbeno.tablebooking.model.Table class.
     * Order the results by the given order.
     *
     * @param order
     * @return a list of com.pelbeno.tablebooking.model.Table objects.
     */
    @SuppressWarnings("unchecked")
    public List<Table> findAll(Order order) {
        // Forwards the caller's Order unchanged; because the conversion to List<Table> is
        // unchecked, element types are not verified here.
        return super.findAll(order);
    }

    /**
     * Return all persistent instances of the com.pelbeno.tablebooking.model.Table class.
     * Order the results by the given order.
     *
     * @param order
     * @return a list of com.pelbeno.tablebooking.model.Table objects.
     */
    @SuppressWarnings("unchecked")
    public List<Table> findAll(Session session, Order order) {
        return super.findAll(session, order);
    }

    public Integer save(Table tableObj) {
        // The key generated on save is cast to Integer to match the key type of get and load.
        return (Integer) super.save(tableObj);
    }

    public Integer save(Table tableObj, Session s) {
        return (Integer) save((Object) tableObj, s);
    }

    public void saveOrUpdate(Table tableObj) {
        saveOrUpdate((Object) tableObj);
    }

    public void saveOrUpdate(Table tableObj, Session s) {
        saveOrUpdate((Object) tableObj, s);
    }

    public void update(Table tableObj) {
        update((Object) tableObj);
    }

    public void update(Table tableObj, Session s) {
        update((Object) tableObj, s);
    }

    public void delete(Integer id) {
        // Load first, then delete: the inherited delete needs an entity object, and typing obj as
        // Object binds that call to the inherited delete(Object).
        Object obj = load(id);
        delete(obj);
    }

    public void delete(Integer id, Session s) {
        Object obj = load(id, s);
        delete(obj, s);
    }

    public void delete(Table tableObj) {
        delete((Object) tableObj);
    }

    public void delete(Table tableObj, Session s) {
        delete((Object) tableObj, s);
    }

    public void refresh(Table tableObj, Session s) {
        refresh((Object) tableObj, s);
    }
}
