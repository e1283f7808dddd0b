/*
 * A concrete DAO that adds no members to BaseUpdateInfoDAO.
 */
package com.pelbeno.tablebooking.model.dao;

import com.pelbeno.tablebooking.model.base.BaseUpdateInfoDAO;

public class UpdateInfoDAO extends BaseUpdateInfoDAO {
}
