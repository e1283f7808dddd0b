/*
 * A concrete DAO that adds no members to BaseStoreTableDAO.
 */
package com.pelbeno.tablebooking.model.dao;

import com.pelbeno.tablebooking.model.base.BaseStoreTableDAO;

public class StoreTableDAO extends BaseStoreTableDAO {
}
