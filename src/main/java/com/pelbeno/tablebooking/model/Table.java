/*
 * A concrete table type that adds no members to BaseTable.
 */
package com.pelbeno.tablebooking.model;

import com.pelbeno.tablebooking.model.base.BaseTable;

public class Table extends BaseTable {
}
