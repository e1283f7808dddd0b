/*
 * A concrete DAO that adds no members to BaseTableDAO.
 */
package com.pelbeno.tablebooking.model.dao;

import com.pelbeno.tablebooking.model.base.BaseTableDAO;

public class TableDAO extends BaseTableDAO {
}
