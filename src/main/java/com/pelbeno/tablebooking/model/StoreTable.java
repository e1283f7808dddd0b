/*
 * A concrete store-table type that adds no members to BaseStoreTable.
 */
package com.pelbeno.tablebooking.model;

import com.pelbeno.tablebooking.model.base.BaseStoreTable;

public class StoreTable extends BaseStoreTable {
}
