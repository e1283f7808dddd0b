/*
 * Provides UpdateInfo-typed reads and writes on top of _RootDAO. get and load pass
 * UpdateInfo.class from getReferenceClass(), findAll forwards to the superclass, and each write
 * upcasts its UpdateInfo argument to Object so the inherited method does the work. Nearly all
 * operations exist with and without an explicit Hibernate Session; the Session forms run on the
 * caller's session. getInstance() returns one lazily created UpdateInfoDAO.
 */
package com.pelbeno.tablebooking.model.base;

import com.pelbeno.tablebooking.model.UpdateInfo;
import com.pelbeno.tablebooking.model.dao.UpdateInfoDAO;
import com.pelbeno.tablebooking.model.dao._RootDAO;

import java.util.List;

import org.hibernate.Hibernate;
import org.hibernate.Session;
import org.hibernate.criterion.Order;

public abstract class BaseUpdateInfoDAO extends _RootDAO {
    public static UpdateInfoDAO instance;

    /**
     * The first call stores a new UpdateInfoDAO in the public field; later calls return it until
     * that field is reset to null.
     */
    public static UpdateInfoDAO getInstance() {
        if (null == instance) instance = new UpdateInfoDAO();
        return instance;
    }

    /**
     * get and load rely on this class to tell the inherited lookups which entity the Integer key
     * belongs to.
     */
    public Class getReferenceClass() {
        return UpdateInfo.class;
    }

    public Order getDefaultOrder() {
        return null;
    }

    public UpdateInfo cast(Object object) {
        return (UpdateInfo) object;
    }

    public UpdateInfo get(Integer key) {
        return (UpdateInfo) get(getReferenceClass(), key);
    }

    public UpdateInfo get(Integer key, Session s) {
        return (UpdateInfo) get(getReferenceClass(), key, s);
    }

    public UpdateInfo load(Integer key) {
        return (UpdateInfo) load(getReferenceClass(), key);
    }

    public UpdateInfo load(Integer key, Session s) {
        return (UpdateInfo) load(getReferenceClass(), key, s);
    }

    /**
     * Forces a lazy proxy from load to fetch its state through s while s is open; an object that
     * is already loaded skips the call.
     */
    public UpdateInfo loadInitialize(Integer key, Session s) {
        UpdateInfo obj = load(key, s);
        if (!Hibernate.isInitialized(obj)) Hibernate.initialize(obj);

        return obj;
    }

    /**
     * Return all persistent instances of the com.pelbeno.tablebooking.model.UpdateInfo class.
     *
     * @return a list of com.pelbeno.tablebooking.model.UpdateInfo objects.
     */
    @SuppressWarnings("unchecked")
    public List<UpdateInfo> findAll() {
        return super.findAll();
    }

    /**
     * Return all persistent instances of the com.pelbeno.tablebooking.model.UpdateInfo class.
     * Order the results by the given order.
     *
     * @param order
     * @return a list of com.pelbeno.tablebooking.model.UpdateInfo objects.
     */
    @SuppressWarnings("unchecked")
    public List<UpdateInfo> findAll(Order order) {
        return super.findAll(order);
    }

    /**
     * Return all persistent instances of the com.pelbeno.tablebooking.model.UpdateInfo class.
     * Order the results by the given order.
     *
     * @param order
     * @return a list of com.pelbeno.tablebooking.model.UpdateInfo objects.
     */
    @SuppressWarnings("unchecked")
    public List<UpdateInfo> findAll(Session session, Order order) {
        return super.findAll(session, order);
    }

    public Integer save(UpdateInfo updateInfo) {
        return (Integer) super.save(updateInfo);
    }

    public Integer save(UpdateInfo updateInfo, Session s) {
        // Without the (Object) cast this call would resolve to save(UpdateInfo, Session) itself
        // and recurse; the result is cast to the Integer key type.
        return (Integer) save((Object) updateInfo, s);
    }

    public void saveOrUpdate(UpdateInfo updateInfo) {
        saveOrUpdate((Object) updateInfo);
    }

    public void saveOrUpdate(UpdateInfo updateInfo, Session s) {
        saveOrUpdate((Object) updateInfo, s);
    }

    public void update(UpdateInfo updateInfo) {
        update((Object) updateInfo);
    }

    public void update(UpdateInfo updateInfo, Session s) {
        update((Object) updateInfo, s);
    }

    public void delete(Integer id) {
        // load turns the id into an entity before the inherited delete, which takes an object; obj
        // is typed Object so the call binds to delete(Object).
        Object obj = load(id);
        delete(obj);
    }

    public void delete(Integer id, Session s) {
        Object obj = load(id, s);
        delete(obj, s);
    }

    public void delete(UpdateInfo updateInfo) {
        delete((Object) updateInfo);
    }

    public void delete(UpdateInfo updateInfo, Session s) {
        delete((Object) updateInfo, s);
    }

    public void refresh(UpdateInfo updateInfo, Session s) {
        // refresh exists only in a Session form; the cast routes the call to the inherited
        // refresh(Object, Session).
        refresh((Object) updateInfo, s);
    }
}
