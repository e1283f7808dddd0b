/*
 * A concrete DAO that adds no members to BaseRegisteredTerminalsDAO.
 */
package com.pelbeno.tablebooking.model.dao;

import com.pelbeno.tablebooking.model.base.BaseRegisteredTerminalsDAO;

public class RegisteredTerminalsDAO extends BaseRegisteredTerminalsDAO {
}
