/*
 * Table model over a list of row objects with fixed column names. Subclasses supply getValueAt.
 */
package com.pelbeno.common.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public abstract class CommonListTableModel<T> extends AbstractTableModel {

	protected List<T> rows = new ArrayList<T>();
	private String[] columnNames;

	public CommonListTableModel(String[] columnNames) {
		this.columnNames = columnNames;
	}

	public void addItem(T item) {
		rows.add(item);
		fireTableRowsInserted(rows.size() - 1, rows.size() - 1);
	}

	/**
	 * Returns null for an index outside the rows, such as -1 when nothing is selected.
	 */
	public T getRowData(int row) {
		if (row < 0 || row >= rows.size()) {
			return null;
		}
		return rows.get(row);
	}

	@Override
	public int getRowCount() {
		return rows.size();
	}

	@Override
	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int column) {
		return columnNames[column];
	}
}
